/*
 * Shows one group-buy's details: it reads the "pt_no" extra, posts a detail request, and fills the
 * page from the parsed response. onCreate runs initParams, initViews, initListeners and initData
 * in that order, so views are bound before the request goes out. On success, bindGroupDetail
 * stores the response in fields, starts the countdown, draws a row of price-level markers with
 * connector lines and labels, places a triangle under the current level, and then calls
 * showGoodsInfo for the address and goods rows. The inner adapter lists the other participants,
 * and a retry dialog on failure resends the same request.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.autolayout.AutoLinearLayout;
import com.jalvazo.customerview.autolayout.AutoRelativeLayout;
import com.jalvazo.customerview.autolayout.utils.AutoLayoutHelper;
import com.jalvazo.customerview.bus.MessageBus;
import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.dialog.confirm.ConfirmDialog2;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.helper.CartGoodsConverter;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.entity.AllFragmentGroupDetailEntity;
import com.fenlazo.market.presentation.view.widgets.CustomerCountDownAllFragmentView;
import com.fenlazo.market.presentation.view.widgets.textview.TypeFaceTextView;
import com.fenlazo.market.startanimation.util.ScreenMetrics;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 聚给利拼团详情
 */
public class AllFragmentGroupDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Layout values worked out inside bindGroupDetail's level loop; arrowX keeps its last value if
	 * no level index equals currentLevel.
	 */
	double arrowX;
	double textPadding;
	double startOffset;
	String ptStatus;
	String fromPage = "from_allgroup_page";
	AllFragmentGroupDetailEntity.DataBean data;
	List<AllFragmentGroupDetailEntity.DataBean.GroupLevelBean> groupLevels;
	List<AllFragmentGroupDetailEntity.DataBean.OrdersBean> orders;
	List<AllFragmentGroupDetailEntity.DataBean.PtOtherBean> ptOthers;

	private UserManager groupPresenter = null;
	private AddressDao detailPresenter = null;

	private int tabIndex = 0;
	int restTime;
	int screenWidth;
	int levelCount;
	int currentLevel; // 当前拼团的级别

	double levelTotalWidth; // 阶梯总宽度
	double levelSize; // 阶梯图标大小
	double levelLineWidth; // 等级之间线的宽度
	/**
	 * Height in pixels of each connector line between level markers.
	 */
	double lineHeight = 8;
	/**
	 * Half of the previous label's leftover width, carried from one loop pass to the next so each
	 * label's margin also covers the gap left on the right of the label before it.
	 */
	double previousPadding = 0;


	ImageView arrowImage;
	ImageView triangleImage;
	AutoLinearLayout groupDetailLayout;
	CustomerCountDownAllFragmentView countDownView;
	AutoLinearLayout levelContainer;
	AutoLinearLayout levelNumberContainer;
	AutoRelativeLayout groupMemberLayout;
	RecyclerView groupNumberList;
	AutoLinearLayout addressContainer;
	AutoLinearLayout goodsInfoContainer;
	TextView groupDetailButton;
	PtOtherAdapter ptOtherAdapter;

	TextView statusText;
	TextView shareText;
	TextView needNumberText;
	TextView explainText;
	String userId;
	//收货地址
	private LinearLayout addressInfoLayout;
	private TextView addAddressText;
	private TextView addressNameText;
	private TypeFaceTextView addressMobileText;
	private TextView addressDetailText;
	private ImageView obliqueLineImage;
	private ImageView addressArrowImage;


	private int selectedIndex = 0;
	String ptNo;
	/**
	 * 参团领导者和成员显示的文字
	 */
	private String leaderLabel = "团长";
	private String openLabel = "开团";

	/**
	 * 开团详情查询的异步接口
	 */
	private IHttpResponseCallBack<AllFragmentGroupDetailEntity> parseCallback = new IHttpResponseCallBack() {
		@Override
		public void SucceedParseBean(Object msg) {
			handleEntity((AllFragmentGroupDetailEntity) msg);
		}

		@Override
		public void StartToParse() {
			showDefaultLoading();
		}

		@Override
		public void EndToParse() {

		}

		@Override
		public void FailedParseBean(String msg) {
			// Loading is dismissed only while the activity is alive, but the retry dialog is shown
			// either way.
			if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
				dismissLoading();
			}
			DialogUtil.showConfirmDialog(getCurrentActivity(), "", "网络不给力,请重试", "取消", "重试", new ConfirmDialog2.ButtonClickListener() {
				@Override
				public void onPositiveClick() {
					// Retry reposts the same request, because registerMessageListener rebuilds the
					// parameters from the stored user id and ptNo.
					registerMessageListener();
				}

				@Override
				public void onNegativeClick() {
				}
			});
		}

		/**
		 * 处理开团详情结果，状态码为1时提示信息，否则绑定页面视图
		 */
		public void handleEntity(AllFragmentGroupDetailEntity detailEntity) {
			// 隐藏加载提示
			hideAllStates();
			if(detailEntity != null){
				// A status code of 1 only shows the server message; the page is bound only when
				// there is no such code and data is present, and a null entity leaves the page as
				// it is.
				if(detailEntity.getStatus()!=null&&Integer.valueOf(detailEntity.getStatus().getCode())==1){
					DialogUtil.showMessageDialog(getCurrentActivity(), "", detailEntity.getStatus().getMessage(), false, null);
				}else if(detailEntity.getData()!=null){
					bindGroupDetail(detailEntity);
				}
			}
		}
	};

	/**
	 * Divides two doubles through BigDecimal built from Double.toString, so the decimal form of
	 * each input is used, then rounds half-up to the given scale; for example 508 / 768 = 0.66145…
	 * gives 0.661 at scale 3. A zero divisor makes BigDecimal throw ArithmeticException.
	 */
	public static double divideScaled(double fenzi, double fenmu,int value) {
		if (value < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(fenzi));
		BigDecimal b2 = new BigDecimal(Double.toString(fenmu));
		return b1.divide(b2, value, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * 请求聚给利拼团开团详情
	 */
	private void registerMessageListener() {

		// The user id is read again on every request, so a retry picks up the current stored
		// value.
		userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "");

		// 设置请求参数

		AbRequestParams params = RequestParamsBuilder.getInstance(
				getCurrentActivity()).getGroupDetailParams(userId, ptNo);

		// The parsed AllFragmentGroupDetailEntity comes back through parseCallback, which drives
		// loading, error and binding.
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.ALL_GROUP_DETAIL, params, AllFragmentGroupDetailEntity.class,
				parseCallback);
	}

	/**
	 * Multiplies value by the screen width over 1080, with the ratio taken at three decimals by
	 * ScreenMetrics.divide.
	 */
	public double scaleByScreen(double value) {
		int screenWidth = ScreenMetrics.getScreenWidth(ScreenMetrics.getDisplayMetrics(this));
		return ScreenMetrics.divide(screenWidth, 1080.0, 3) * value;
	}

	/**
	 * 聚给利拼团详情接口回调异步接口，进行页面绑定
	 */
	public void bindGroupDetail(AllFragmentGroupDetailEntity detailEntity) {

		groupDetailLayout.setVisibility(View.VISIBLE);
		data = detailEntity.getData();
		// rest_time is a count of seconds that must parse as an integer; it is split into hours,
		// minutes and seconds below.
		restTime = Integer.valueOf(data.getRest_time());
		groupLevels = data.getGroup_level();
		levelCount = groupLevels.size();

		currentLevel = data.getLevel();
		orders = data.getOrders();

		ptOthers = data.getPt_other();
		groupNumberList.setLayoutManager(new LinearLayoutManager(this));
		ptOtherAdapter = new PtOtherAdapter(ptOthers);
		groupNumberList.setAdapter(ptOtherAdapter);

		/**
		 * 已完成的拼团没有右上角按钮
		 */
		ptStatus = data.getPt_status();

		// Any status other than 0 hides the arrow and the top-right button; status 0 turns that
		// button into a share action.
		if(Integer.valueOf(ptStatus)!=0){
			arrowImage.setVisibility(View.GONE);
			setRightClickVisible(false);
		}else{
			setRightClickVisible(true);
			setRightIconVisible(true);
			setRightIconResource(R.drawable.fenxiang_button_white);
			setRightText("分享");
			getRightClickLayout().setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Sharing needs both data and orders; otherwise the click does nothing.
					if(data != null && orders != null){
						String pushUrl = data.getPush_url();
						Navigator.toShare(AllFragmentGroupDetailsActivity.this,pushUrl, CartGoodsConverter.convert(data),1,"no_therpay");
						return;
					}
				}
			});
		}

		// 设置倒计时时间
		long hours = restTime / 60 / 60;
		// Minutes are what remains after whole hours, e.g. restTime 3725 gives hours 1, minutes 62
		// - 60 = 2, seconds 3725 % 60 = 5.
		long minutes = restTime/ 60 - hours * 60;
		long seconds = restTime % 60;

		countDownView.setTimeFormat("hhmmss");
		countDownView.startFromHms(hours,minutes,seconds);
		// When the countdown ends, the listener set in initListeners posts "allfragmentgroup" on
		// the message bus.
		countDownView.resumeCountDown();

		statusText.setText(data.getTextstatus());
		shareText.setText(data.getTextinfo());
		needNumberText.setText(data.getTextinfo2());
		explainText.setText(data.getTextinfo2());

		screenWidth = ScreenUtil.getScreenWidth(this);

		// With a screen 1080 pixels wide this is 1080 × 0.661 = 713.88.
		levelTotalWidth =  screenWidth * divideScaled(508,768,3); // 总级别阶梯宽度

		// Each marker is a square one seventh of the total width, cut to an int: 713.88 / 7 =
		// 101.982 gives 101.
		levelSize = (int)divideScaled(levelTotalWidth,7,3);

		// 动态加载级别阶梯标记
		for(int i=0;i<levelCount;i++){

			TextView levelView = new TextView(this);
			// 级别阶梯标记的宽和高相等
			AutoLinearLayout.LayoutParams levelParams = new AutoLinearLayout.LayoutParams((int)levelSize,(int)levelSize);
			levelParams.gravity = Gravity.CENTER;

			// 当前级别及之前的级别
			if(i<=currentLevel){
				levelView.setBackground(getResources().getDrawable(R.drawable.allfreight_group_count_down_yuan_check));
			}else{
				// 当前级别之后的级别
				levelView.setBackground(getResources().getDrawable(R.drawable.allfreight_group_count_down_yuan));
			}
			levelView.setTextColor(getResources().getColor(R.color.white));
			levelView.setGravity(Gravity.CENTER);

			levelView.setTextSize(12);// 设置字体大小
			levelView.setText("￥"+groupLevels.get(i).getBargin_level());// 设置价格

			levelView.setLayoutParams(levelParams);

			levelContainer.addView(levelView);

			// 加载级别阶梯之间的线
			if(i<levelCount-1){
				// The width left after all markers is shared among the levelCount - 1 gaps; this
				// runs only when levelCount is at least 2, so it never divides by zero. Example:
				// three levels give (713.88 - 3 × 101) / 2 = 205.44, so 205.
				levelLineWidth = (int)divideScaled(levelTotalWidth - levelCount*levelSize,levelCount-1,3);
				TextView tv_line = new TextView(this);
				AutoLinearLayout.LayoutParams lineParams = new AutoLinearLayout.LayoutParams((int)levelLineWidth,(int)lineHeight);
				lineParams.gravity = Gravity.CENTER_VERTICAL;

				// Connector i joins markers i and i + 1 and turns red only when i is below
				// currentLevel - 1.
				if(i<currentLevel - 1){
					tv_line.setBackgroundColor(getResources().getColor(R.color.btn_bg_deep_red));
				}else{
					tv_line.setBackgroundColor(getResources().getColor(R.color.balance_charge_button_default_gray));
				}
				tv_line.setLayoutParams(lineParams);
				levelContainer.addView(tv_line);
			}
			// 在级别阶梯下方动态添加数字标记
			startOffset = screenWidth *  divideScaled(130,768,3);
			TextView numberView = new TextView(this);
			AutoLinearLayout.LayoutParams numberParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT,AutoLinearLayout.LayoutParams.WRAP_CONTENT);
			numberParams.gravity = Gravity.CENTER;

			numberView.setLayoutParams(numberParams);
			numberView.setTextSize(10);// 设置字体大小
			numberView.setText(groupLevels.get(i).getGroup_text());
			if(i<=currentLevel){
				numberView.setTextColor(getResources().getColor(R.color.btn_bg_deep_red));
			}else{
				numberView.setTextColor(getResources().getColor(R.color.balance_charge_button_default_gray));
			}
			int  measuredWidth = 0;

			// The label is measured with UNSPECIFIED specs to get its natural text width before
			// any layout pass, since the padding below depends on it.
			int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
			numberView.measure(childWidthSpec, childHeightSpec);

			measuredWidth = numberView.getMeasuredWidth();


			// Half the space left when the label is narrower than a marker, used to center the
			// label under its marker; a label wider than the marker gives a negative value.
			textPadding = (int) divideScaled(levelSize - measuredWidth, 2, 3);

			double scalePadding = scaleByScreen(textPadding);

			// The first label is offset by startOffset from the row start; each later one is
			// offset by the connector width plus the previous label's trailing padding.
			if(i==0){
				numberParams.leftMargin = (int)(scalePadding + previousPadding + startOffset );
			}else{
				numberParams.leftMargin = (int)(scalePadding + previousPadding + levelLineWidth);
			}

			previousPadding = textPadding;
			levelNumberContainer.addView(numberView);

			// 在相应的级别计算出三角形的位置
			if(i==currentLevel){

				// (int)(i + 1 - 0.5) truncates to i, so for i = 1 this is screenWidth × 0.065 +
				// levelSize + levelLineWidth + 30.
				arrowX = ScreenUtil.getScreenWidth(this)*  divideScaled(50,768,3) + (int)(i+1 - 0.5)*levelSize + i * levelLineWidth + 30;
			}
		}
		// arrowX is scaled once more by the screen ratio before it becomes the triangle's
		// horizontal shift.
		double scaleOffset = scaleByScreen(arrowX);
		triangleImage.setTranslationX((int)scaleOffset);

		showGoodsInfo();
	}

	/**
	 * 设置收货地址
	 *
	 * @param detail
	 */
	public void showAddress(String detail,String mobile,String acceptName) {
		addAddressText.setVisibility(View.GONE);
		addressInfoLayout.setVisibility(View.VISIBLE);
		addressNameText.setText(acceptName);
		addressMobileText.setText(mobile);
		addressDetailText.setText(detail);

	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("聚给利");
		setLeftClickVisible(true);
	}

	@Override
	protected void initViews() {

		ptNo = getIntent().getStringExtra("pt_no");

		arrowImage = (ImageView) findViewById(R.id.iv_jiantou);
		groupDetailLayout = (AutoLinearLayout) findViewById(R.id.all_keshihua);
		countDownView = (CustomerCountDownAllFragmentView) findViewById(R.id.countDownAllFragmentView);
		levelContainer = (AutoLinearLayout) findViewById(R.id.all_tep);
		groupMemberLayout = (AutoRelativeLayout) findViewById(R.id.arl_group_member);
		triangleImage = (ImageView) findViewById(R.id.iv_triangle);
		levelNumberContainer = (AutoLinearLayout) findViewById(R.id.all_tep_number);
		groupNumberList = (RecyclerView) findViewById(R.id.rv_number);
		addressContainer = (AutoLinearLayout) findViewById(R.id.all_address);
		goodsInfoContainer = (AutoLinearLayout) findViewById(R.id.all_goodsinfo);

		needNumberText = (TextView)  findViewById(R.id.tv_need_number);
		statusText = (TextView)  findViewById(R.id.tv_over);
		shareText = (TextView)  findViewById(R.id.tv_share);
		explainText = (TextView)  findViewById(R.id.tv_explain);
		groupDetailButton = (TextView) findViewById(R.id.check_group_detail);
		groupDetailButton.setOnClickListener(this);

	}

	@Override
	protected void initListeners() {
		countDownView.setOnTimeCompleteListener(new CustomerCountDownAllFragmentView.OnTimeCompleteListener() {
			@Override
			public void onComplete() {
				MessageBus.getInstance().post("allfragmentgroup", "allfragmentgroup");
			}
		});

	}

	@Override
	protected void initData() {
		registerMessageListener();
	}

	public void showGoodsInfo() {

		// createAddressView must run first because it assigns the address view fields that
		// showAddress and the next line use.
		this.addressContainer.addView(createAddressView());



		// This makes the oblique line visible whatever the store_type preference chose inside
		// createAddressView.
		obliqueLineImage.setVisibility(View.VISIBLE);

		showAddress(data.getAddress(),data.getMobile(),data.getAccept_name());

		View itemView = ViewUtil.inflate(R.layout.item_redemption_or_send);

		// 商品
		RelativeLayout goodLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_redemption_show_imgs_icon);

		ImageView picture = (ImageView) itemView.findViewById(R.id.iv_item_redemption_or_send_picture);
		ImageView icon = (ImageView) itemView.findViewById(R.id.iv_item_redemption_or_send_icon);
		TextView title = (TextView) itemView.findViewById(R.id.tv_item_redemption_or_send_title);

		TypeFaceTextView price = (TypeFaceTextView) itemView.findViewById(R.id.tv_item_redemption_or_send_price);
		TypeFaceTextView count = (TypeFaceTextView) itemView.findViewById(R.id.tv_item_redemption_or_send_count);

		// Only the first of the comma-separated image names is used, e.g. "a.jpg,b.jpg" gives
		// "a.jpg", loaded after the http_url prefix.
		String imgUrl = data.getShow_img().split(",")[0];
		String httpUrl = data.getHttp_url();

		// 第一个订单有头像时才显示商品图片
		if((!TextUtils.isEmpty(orders.get(0).getHead_ico()))){
			picture.setVisibility(View.VISIBLE);
			Glide.with(this).load(httpUrl + imgUrl).centerCrop().placeholder(R.drawable.default_newimg).into(picture);
		}else{

			picture.setVisibility(View.GONE);
		}

		icon.setVisibility(View.GONE);
		title.setText(data.getGoods_name());

		price.setText(data.getSell_price());
		// The quantity shown is always 1.
		count.setText("1");
		goodsInfoContainer.addView(itemView);

	}

	public View createAddressView(){


		View view = ViewUtil.inflate(R.layout.allfragment_group_address_layout);

		addAddressText = (TextView) view.findViewById(R.id.tv_submit_order_address_add_address);
		addressInfoLayout = (LinearLayout) view.findViewById(R.id.ll_submit_order_address_info);
		addressNameText = (TextView) view.findViewById(R.id.tv_submit_order_address_name);
		addressMobileText = (TypeFaceTextView) view.findViewById(R.id.tv_submit_order_address_mobile);
		addressDetailText = (TextView) view.findViewById(R.id.tv_submit_order_address_address);
		obliqueLineImage = (ImageView) view.findViewById(R.id.iv_submit_order_address_oblique_line);
		addressArrowImage = (ImageView) view.findViewById(R.id.iv_submit_order_address_arrow);

		addressArrowImage.setVisibility(View.GONE);


		// The oblique line shows only when the stored store_type equals "配送"; a missing preference
		// counts as "自提" and hides it.
		if(TextUtils.equals(PreferenceUtil.getString(getCurrentActivity(), "store_type", "自提"),"配送")){
			obliqueLineImage.setVisibility(View.VISIBLE);
		}else{
			obliqueLineImage.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.check_group_detail:
				Navigator.toGroupDetail(this);
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allfragment_group_details);

		// initData sends the request using ptNo, which initViews reads from the intent, and
		// initListeners needs countDownView already bound.
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 参团成员信息的适配器（显示隐藏中间位的手机号、沙发/板凳标记和开团或参与时间）
	 */
	public class PtOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		List<AllFragmentGroupDetailEntity.DataBean.PtOtherBean> ptOthers;

		PtOtherAdapter (List<AllFragmentGroupDetailEntity.DataBean.PtOtherBean> ptOthers) {
			this.ptOthers = ptOthers;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(AllFragmentGroupDetailsActivity.this).inflate(R.layout.activity_allfragment_groupnumber, parent,false);
			return new GroupNumberViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder != null ) {

				GroupNumberViewHolder viewHolder = (GroupNumberViewHolder) holder;
				String cellPhone = ptOthers.get(position).getMobile_phone();
				// Keeps the first three and last four of an eleven-digit number, e.g.
				// "13812345678" becomes "138****5678"; a number shorter than 11 characters makes
				// substring throw.
				String modifiedMobile = cellPhone.substring(0, 3)+ "****" + cellPhone.substring(7, 11);
				viewHolder.groupNumberText.setText(modifiedMobile);

				// The labels are activity fields overwritten on each bind: row 0 gets "沙发" and
				// "开团", every other row "板凳" and "参与".
				if(position == 0){
					leaderLabel = "沙发";
					openLabel = "开团";
				}else{
					leaderLabel = "板凳";
					openLabel = "参与";
				}

				// The position badge is shown only on the first two rows.
				if(position <=1 ){
					viewHolder.positionText.setVisibility(View.VISIBLE);
					viewHolder.positionText.setText(leaderLabel);
				}else{
					viewHolder.positionText.setVisibility(View.GONE);
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// create_time holds seconds and is multiplied by 1000 to milliseconds before
				// formatting.
				String timeStamp = dateFormat.format(Long.parseLong(ptOthers.get(position).getCreate_time()) * 1000);
				viewHolder.timeText.setText(timeStamp+openLabel);
			}
		}


		@Override
		public int getItemCount() {
			return ptOthers.size();
		}
	}

	/**
	 * 拼团成员信息的ViewHolder，用于展示手机号、沙发/板凳标记、时间
	 */
	public class GroupNumberViewHolder extends RecyclerView.ViewHolder {

		public TextView groupNumberText;
		public TextView positionText;
		public TextView timeText;

		public GroupNumberViewHolder(View itemView) {
			super(itemView);

			// Scales the row with AutoLayoutHelper before its child views are looked up.
			AutoLayoutHelper.scaleView(itemView);
			bindViews(itemView);
		}

		/**
		 * 在ViewHolder创建的时候绑定视图组件
		 */
		private void bindViews(View view){
			groupNumberText = (TextView) view.findViewById(R.id.tv_group_number);
			positionText = (TextView)  view.findViewById(R.id.tv_group_zhiwei);
			timeText = (TextView) view.findViewById(R.id.tv_group_time);
		}
	}

}
