/*
 * Shows the details of one group order, identified by the "pt_no" intent extra. The details come
 * from a network request, and the screen offers a countdown, sharing and navigation. onCreate runs
 * the init steps; initData starts registerMessageListener, whose callback checks the response
 * status and passes the data to bindOrderDetails. bindOrderDetails fills the receiver fields, the
 * avatar grid, one row per member and the status section; for an in-progress order it starts
 * countdownTask on the app-wide main handler, and onDestroy cancels it. bindOrderDetails also
 * stores pushUrl, shareImgUrl, goodsName and clickUrl, which onClick reads for sharing and for the
 * rules page.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvazo.customerview.otherwidget.CarouseButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DateUtil;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.TaskExecutor;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.appbase.view.gridview.MGridView;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.AllFreightPinTuanOrderDetailsEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.pay.weixin.WeixinShareHelper;
import com.fenlazo.market.presentation.view.widgets.adapter.CommonListAdapter;
import com.fenlazo.market.presentation.view.widgets.adapter.AdapterViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * @Package: com.fenlazo.market.activity
 * @ClassName: AllFreightPinTuanOrderDetailsActivity
 * @Description: 包邮拼团 参团属性 (查看拼团详情---查询我的拼团)
 */
public class AllFreightPinTuanOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    // 标题较长,用More代表它
    private CarouseButton moreButton, shareButton;
    private LinearLayout addressLayout;
    // 收货人
    private TextView acceptNameText;
    // 收货人电话
    private TextView telephoneText;
    // 详细地址
    private TextView addressText;
    /**
     * Shows the server's status text for the order, not a value derived from pt_status.
     */
    private TextView statusText;
    private ImageView iconImage;
    private TextView titleText;
    private TextView priceText;
    private TextView soldText;
    /**
     * Holds exactly one cell per team seat (p_count): filled seats show member avatars and open
     * seats show the default head icon.
     */
    private MGridView headPortraitGrid;
    private TextView promptText;
    private LinearLayout residualTimeLayout;
    private TextView hourText, minuteText, secondText;
    /**
     * One inflated row is appended here per member returned in the orders list.
     */
    private LinearLayout peopleLayout;
    private ImageView successIcon;
    /**
     * Link used for sharing; while it is null or empty (before data loads, or when the server
     * sends none), the share button only shows a prompt.
     */
    private String pushUrl;
    private ImageView step03Image, step04Image;
    // 分享图片的链接
    private String shareImgUrl = "";
    private LinearLayout checkDetailsLayout;
    private RelativeLayout detailsLayout;
    /**
     * Order number read from the "pt_no" extra and sent with the user id in the details request.
     */
    private String ptNo;
    /**
     * Cached screen width in pixels, used to size avatars: a tenth of it in the grid and a twelfth
     * in member rows, e.g. 1080 gives 108 px and 90 px.
     */
    private int screenWidth;
    // 剩余时间
    private int remainingSeconds;
    /**
     * Both are filled by bindOrderDetails: goodsName goes into the share title, and clickUrl is
     * the page opened by the check-details area.
     */
    private String goodsName, clickUrl;
    /**
     * 用Runnable来启动定时器
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before checking the count, so a tick that finds zero cancels
            // that fresh post. Starting from 2: the first tick shows 1, the second shows 0, and
            // the third removes itself.
            MyAppLication.getMainHandler().postDelayed(this, 1000);
            if (remainingSeconds <= 0) {
                MyAppLication.getMainHandler().removeCallbacks(countdownTask);
            } else {
                // Decrement before redrawing so the labels show the new remaining time.
                remainingSeconds--;
                updateCountdown();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be found before listeners are attached, and initData
        // triggers the request whose callback writes into those views.
        setContentView(R.layout.activity_pintuan_order_details);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The handler belongs to the application and outlives this screen, so pending ticks must
        // be removed or they keep updating this screen's views.
        MyAppLication.getMainHandler().removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("全国送拼团");
    }

    @Override
    protected void initViews() {
        // This container is hidden while loading and shown only once valid data has arrived.
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_pintuan_order_details);
        moreButton = (CarouseButton) findViewById(R.id.cbtn_pintuan_order_details_more);
        shareButton = (CarouseButton) findViewById(R.id.cbtn_pintuan_order_details_share);
        addressLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_address);
        acceptNameText = (TextView) findViewById(R.id.tv_pintuan_order_details_accept_name);
        telephoneText = (TextView) findViewById(R.id.tv_pintuan_order_details_telphone);
        addressText = (TextView) findViewById(R.id.tv_pintuan_order_details_address);
        statusText = (TextView) findViewById(R.id.tv_pintuan_order_details_status);
        iconImage = (ImageView) findViewById(R.id.iv_pintuan_order_details_icon);
        titleText = (TextView) findViewById(R.id.tv_pintuan_order_details_title);
        priceText = (TextView) findViewById(R.id.tv_pintuan_order_details_price);
        soldText = (TextView) findViewById(R.id.tv_pintuan_order_details_sold);
        headPortraitGrid = (MGridView) findViewById(R.id.gv_pintuan_order_details_head_portrait);
        promptText = (TextView) findViewById(R.id.tv_pintuan_order_details_prompt_languagee);
        residualTimeLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_residual_time);
        hourText = (TextView) findViewById(R.id.tv_pintuan_order_details_hour);
        minuteText = (TextView) findViewById(R.id.tv_pintuan_order_details_minute);
        secondText = (TextView) findViewById(R.id.tv_pintuan_order_details_second);
        peopleLayout = (LinearLayout) findViewById(R.id.ll_pintuan_order_details_people);
        successIcon = (ImageView) findViewById(R.id.iv_pintuan_order_details_success_icon);
        step03Image = (ImageView) findViewById(R.id.iv_pintuan_steps_03);
        step04Image = (ImageView) findViewById(R.id.iv_pintuan_steps_04);
        checkDetailsLayout = (LinearLayout) findViewById(R.id.ll_pintuan_check_details);
    }

    @Override
    protected void initListeners() {
        // All three clicks go to the single onClick, which switches on the view id.
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        checkDetailsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        screenWidth = ScreenUtil.getScreenWidth(getCurrentActivity());
        // ptNo must be set here, before the request below, because the request builds its
        // parameters from it.
        ptNo = getIntent().getExtras().getString("pt_no");
        registerMessageListener();
    }

    /**
     * @param form
     * @return void
     * @Title: bindOrderDetails
     * @Description: 绑定数据
     */
    private void bindOrderDetails(final AllFreightPinTuanOrderDetailsEntity.DataEntity form) {
        // Kept in fields because onClick reads them later for sharing and the rules page.
        pushUrl = form.getPush_url();
        shareImgUrl = form.getShare_img();
        goodsName = form.getGoods_name();
        clickUrl = form.getClick_url();
        // 绑定收货人姓名
        acceptNameText.setText("收货人:" + form.getAccept_name());
        // 联系电话
        telephoneText.setText("联系电话:" + form.getMobile());
        // 详细的地址
        addressText.setText("详细地址:" + form.getAddress() + "");
        // 订单状态
        statusText.setText(form.getTextstatus());
        // 系统默认图片为准
        try {
            // The image URL is the base http_url plus the first entry of the comma-separated
            // show_img, e.g. "a.jpg,b.jpg" gives base + "a.jpg". Any exception here is swallowed
            // and binding continues with the rest of the fields.
            String url = form.getHttp_url() + form.getShow_img().split(",")[0];
            Glide.with(getCurrentActivity()).load(url)
                    .centerCrop().placeholder(R.drawable.default_newimg).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconImage);
        } catch (Exception e) {
        }
        titleText.setText(form.getGoods_name());
        // 价格
        priceText.setText(form.getSell_price());
        // The team-size text is still set, but the view stays hidden.
        soldText.setVisibility(View.GONE);
        soldText.setText(form.getP_count() + "人团");
        // 参团成员头像
        CommonListAdapter<String> adapter = new CommonListAdapter<String>(
                getCurrentActivity(), R.layout.item_head_images) {
            @Override
            public void convert(AdapterViewHolder helper, String item, int position) {
                // An empty string marks an unfilled seat; the default head icon is passed as the
                // fallback image.
                helper.setImageUrl(R.id.iv_head, item, R.drawable.default_head_icon);
                // Square avatar one tenth of the screen width.
                int w = screenWidth / 10;
                int pad = w / 8 * 3;
                ViewUtil.setViewSize(helper.getView(R.id.iv_head), w, w);
            };
        };
        headPortraitGrid.setAdapter(adapter);
        // Filled to exactly p_count entries, members' icons first and then empty strings for open
        // seats. With p_count 3 and one member this gives [icon, "", ""]. With no orders the grid
        // gets no data and no member rows are added.
        List<String> adapts = new ArrayList<String>();
        if (form.getOrders() != null && !form.getOrders().isEmpty()) {
            // 已参团的人数
            int count = form.getOrders().size();
            // 这里的i需要和成员数量向比较
            int length = form.getOrders().size() - 1;
            for (int i = 0; i < form.getP_count(); i++) {
                if (i <= length) {
                    adapts.add(form.getOrders().get(i).getHead_ico());
                } else {
                    adapts.add("");
                }
            }
            adapter.setData(adapts);
            // Builds one row per member, in server order; every member is listed here even if the
            // grid has fewer seats.
            for (int index = 0; index < count; index++) {
                AllFreightPinTuanOrderDetailsEntity.DataEntity.OrdersEntity entity = form.getOrders().get(index);
                View view = LayoutInflater.from(getCurrentActivity()).inflate(
                        R.layout.query_pintuan_order_details_list, null);
                LinearLayout linearLayout = (LinearLayout) view
                        .findViewById(R.id.ll_query_pintuan_order_details_list_view);
                ImageView iconImage = (ImageView) view
                        .findViewById(R.id.iv_query_pintuan_order_details_list_icon);
                TextView phoneText = (TextView) view
                        .findViewById(R.id.tv_query_pintuan_order_details_list_text);

                TextView timeText = (TextView) view
                        .findViewById(R.id.tv_query_pintuan_order_details_list_time);
                // 拿到它的宽度
                int w = screenWidth / 12;
                int pad = w / 8 * 3;
                ViewUtil.setViewSize(iconImage, w, w);
                // 加载头像
                Glide.with(getCurrentActivity()).load(entity.getHead_ico()).placeholder(R.drawable.default_head_icon).centerCrop()
                        .into(iconImage);
                // 绑定用户的电话
                if (!StringUtil.isEmpty(entity.getMobile_phone())) {
                    // Masks the middle digits: every occurrence of the characters at indexes 3 to
                    // 6 becomes "****", so "13812345678" becomes "138****5678". An empty phone
                    // leaves the layout's default text.
                    String phone = entity
                            .getMobile_phone()
                            .replace(entity.getMobile_phone().subSequence(3, 7), "****");
                    phoneText.setText(phone);
                }
                // 下标为0的是开团者，其余为参团者
                if (index == 0) {
                    // The opener's row gets white text and its own background so it stands out
                    // from the gray rows of the members who joined.
                    timeText.setText(entity.getCreate_time() + "开团");
                    phoneText.setTextColor(getCurrentActivity().getResources().getColor(
                            R.color.white));
                    timeText.setTextColor(getCurrentActivity().getResources().getColor(
                            R.color.white));
                    linearLayout
                            .setBackgroundResource(R.drawable.query_pintuan_order_details_list);
                } else {
                    timeText.setText(entity.getCreate_time() + "参团");
                    phoneText.setTextColor(getCurrentActivity().getResources().getColor(
                            R.color.gray));
                    timeText.setTextColor(getCurrentActivity().getResources().getColor(
                            R.color.gray));
                    linearLayout
                            .setBackgroundResource(R.drawable.query_pintuan_order_details_list_02);
                }
                peopleLayout.addView(view);
            }
        }
        // 提示语
        promptText.setText(form.getTextinfo());
        // Only the in-progress case shows the countdown. Status 1 highlights step four with the
        // success icon, and any other value shows the failure icon.
        if (form.getPt_status() == 0) {
            // 拼团中
            residualTimeLayout.setVisibility(View.VISIBLE);
            successIcon.setVisibility(View.GONE);
            // A non-numeric rest_time leaves the countdown labels unchanged, starts no timer and
            // does not highlight step three.
            if (StringUtil.isNumeric(form.getRest_time())) {
                // 剩余时间
                remainingSeconds = Integer.valueOf(form.getRest_time());
                // 及时调用一次 否则周期很长时间才有效
                updateCountdown();
                // The timer starts only for a positive time; at zero the labels are drawn once and
                // nothing ticks.
                if (remainingSeconds > 0) {
                    MyAppLication.getMainHandler().postDelayed(countdownTask, 1000);
                }
                // Highlights step three of the progress strip for an order still in progress.
                step03Image.setImageResource(R.drawable.pintuan_steps_selected_03);
            }
        } else if (form.getPt_status() == 1) {
            // 拼团成功
            step04Image.setImageResource(R.drawable.pintuan_steps_selected_04);
            residualTimeLayout.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
            successIcon.setBackgroundResource(R.drawable.group_success_icon);
        } else {
            // 拼团失败
            residualTimeLayout.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
            successIcon.setBackgroundResource(R.drawable.group_failure_icon);
        }

    }

    /**
     * @return void
     * @Title: registerMessageListener
     * @Description: 查询我的 拼团订单详情
     */
    private void registerMessageListener() {
        // The current user's id, falling back to "0" when none is stored, is sent with ptNo.
        String userId = PreferenceUtil.getString(getCurrentActivity(), "USER_ID", "0");
        AbRequestParams params = RequestParamsBuilder.getInstance(getCurrentActivity())
                .getPinTuanOrderDetailsParams(userId, ptNo);
        // The callback runs StartToParse first, which shows the loading state and hides the
        // details, then either SucceedParseBean or FailedParseBean.
        AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(ApiUrls.PINTUAN_ORDER_DETAILS_URL, params,
                AllFreightPinTuanOrderDetailsEntity.class,
                new IHttpResponseCallBack() {

                    @Override
                    public void StartToParse() {
                        showDefaultLoading();
                        detailsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void SucceedParseBean(Object response) {
                        bindResponse((AllFreightPinTuanOrderDetailsEntity) response);
                    }

                    @Override
                    public void FailedParseBean(String error) {
                        showNetworkError();
                        // Retry repeats the same request with the same user id and ptNo.
                        getRetryButton().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                registerMessageListener();
                            }
                        });

                    }

                    // Clears the loading state first. A response whose status check fails shows
                    // the server message as an empty state. A passing response with data reveals
                    // the details and binds them; a null response or null data leaves the details
                    // hidden.
                    public void bindResponse(AllFreightPinTuanOrderDetailsEntity response) {
                        hideAllStates();
                        if (response != null) {
                            if (!StatusChecker.checkStatus(getCurrentActivity(), false, false,
                                    response.getStatus())) {
                                if (response.getStatus() != null) {
                                    showNoData(response.getStatus().getMessage());
                                }
                            } else {
                                if (response != null) {
                                    if (response.getData() != null) {
                                        detailsLayout.setVisibility(View.VISIBLE);
                                        bindOrderDetails(response.getData());
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void EndToParse() {

                    }
                });

    }

    /**
     * @return void
     * @Title: updateCountdown
     * @Description: 更新倒计时
     */
    public void updateCountdown() {
        try {
            // The formatted time is split on colons and its first three fields fill the hour,
            // minute and second labels. If fewer fields come back, the exception is swallowed and
            // the labels keep their previous values.
            String pattern = DateUtil.formatSeconds(remainingSeconds);
            if (!StringUtil.isEmpty(pattern)) {
                String hourText = pattern.split(":")[0];
                String minuteText = pattern.split(":")[1];
                String secondText = pattern.split(":")[2];
                this.hourText.setText(hourText);
                this.minuteText.setText(minuteText);
                this.secondText.setText(secondText);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更多
            case R.id.cbtn_pintuan_order_details_more:
                // Returns to the main screen with CLEAR_TOP and then closes this screen.
                Navigator.goToMain(getCurrentActivity(), 1, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                break;
            // 分享
            case R.id.cbtn_pintuan_order_details_share:
                // Sharing is offered only once data has supplied a push link; otherwise the else
                // branch shows a prompt to start a group.
                if (!StringUtil.isEmpty(pushUrl)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
                    builder.setTitle("微信分享");
                    builder.setItems(new String[] {
                        "分享微信好友"
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The image download below blocks until it finishes, so it runs on the
                            // task executor instead of the UI thread.
                            TaskExecutor.getInstance().execute(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // get() waits until Glide has fetched shareImgUrl into its
                                        // cache, about 100 by 100, and returns the local file,
                                        // whose path is handed to the share helper with the push
                                        // link. Download failures are only printed and nothing is
                                        // shared.
                                        File file = (File) Glide.with((Activity) getCurrentActivity())
                                                .load(shareImgUrl).downloadOnly(100, 100)
                                                .get();
                                        if (file != null) {
                                            String path = file.getAbsolutePath();
                                            if (path != null) {
                                                // The share title is "我买了" followed by the goods
                                                // name, with a fixed invitation line as the
                                                // description.
                                                WeixinShareHelper.shareWebPage(0, "我买了"
                                                        + goodsName, "您的好友邀您开团！快来一起把美味生活拼出来吧~", path,
                                                        pushUrl);
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    builder.create().show();
                } else {
                    // Shown when no push link is available.
                    DialogUtil.showDialog(getCurrentActivity(), "", "去开团就可以分享", true, null);
                }
                break;
            // 查看详情
            case R.id.ll_pintuan_check_details:
                // Opens clickUrl in the app's web page screen titled "拼团玩法".
                Navigator.openWebPage(getCurrentActivity(), clickUrl, "拼团玩法", false);
                break;
            default:
                break;
        }
    }
}
