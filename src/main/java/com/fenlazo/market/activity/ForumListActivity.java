/*
 * Shows one forum section as a row of sliding tabs: one tab per sub-forum returned by the server,
 * plus one for the section itself, each backed by a FragmentLoad. onCreate sets up the title bar,
 * the tab view and the post button. It then takes the section from the saved state or from the
 * launching intent, and only after that calls initData, because initData needs that section.
 * initData reads the current user id and, when a section is present, requests the card list. The
 * callback hands the result to handleCardList, which builds the tabs, shows the server message, or
 * offers a retry after a failure. The title bar's right button opens the posting screen for the
 * same section.
 */
package com.fenlazo.market.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.DialogUtil;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.appbase.util.StatusBarUtil;
import com.fenlazo.market.appbase.view.sliding.AbSlidingTabView;
import com.fenlazo.market.fragment.FragmentLoad;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.CardListEntity;
import com.fenlazo.market.presentation.entity.ForumsEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.List;

public class ForumListActivity extends BaseActivity {

    private UserManager userManager;
	private UserEntity user;
	/**
	 * Stays empty when no user is stored, and that empty id is what gets hashed into the card-list
	 * request.
	 */
	private String userId="";
	/**
	 * Section being shown, set in onCreate; the title, the card request, the post button and the
	 * tab fallback all read it.
	 */
	private ForumsEntity.DataEntity.ForumsTypeEntity forumsType;
	private AbSlidingTabView tabView;

	@Override
	protected void initParams() {
		setLeftClickVisible(true);
		setRightClickVisible(true);
		setRightIconResource(R.drawable.fatie_icon);
		setRightText("发帖");
    }

	@Override
	protected void initViews() {
		tabView = (AbSlidingTabView)findViewById(R.id.mAbSlidingTabView);
		tabView.setTabTextColor(Color.BLACK);
		tabView.setTabSelectColor(Color.rgb(255, 192, 0));
		tabView.setTabBackgroundResource(R.drawable.tab_bg);
		tabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
	}

	@Override
	protected void initListeners() {
		TitleRightClickListener liRightClickListener1 = new TitleRightClickListener();
		getRightClickLayout().setOnClickListener(liRightClickListener1);
	}

	@Override
	protected void initData() {
        userManager = new UserManager(getCurrentActivity());
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUserid();
        }
        // With no section the title stays unset and no request is made, so the tab view stays
        // empty.
        if(forumsType != null){
        	setCenterTitle(forumsType.getName());
        	//加载卡片
        	registerMessageListener();
        }
    }
	/**
     * 用户点击事件监听
     */
    public class TitleRightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title_bar_right_click:
                	// Nothing happens when no section was received; otherwise the posting screen
                	// gets the section's id and name.
                	if(forumsType!=null){
                	    Navigator.startForumListRelease(getCurrentActivity(),forumsType.getFid(), forumsType.getName());
                	}
                    break;
                default:
                    break;
            }
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum);
		StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.light_title_grey));
		// The init steps run before forumsType is read, and initData comes last because it depends
		// on forumsType.
		initParams();
		initViews();
		initListeners();
		// A recreated activity takes the section saved under "forums"; a fresh launch reads it
		// from the "intent_bundle" extra under "intent_object".
		if(savedInstanceState != null){
    		forumsType = (ForumsEntity.DataEntity.ForumsTypeEntity) savedInstanceState.getSerializable("forums");
    	}else{
    		Intent intent = getIntent();
			Bundle mBundle = intent.getBundleExtra("intent_bundle");
			forumsType = (ForumsEntity.DataEntity.ForumsTypeEntity)mBundle.getSerializable("intent_object");
    	}
		initData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only a non-null section is saved, so a restore can give null, which initData treats as
		// no section.
		if(forumsType != null){
			outState.putSerializable("forums", forumsType);
		}
	}
	
    private void registerMessageListener(){
        // Builds the card-list URL from the section id, the fixed value 1 and the hashed user id;
        // the parsed CardListEntity comes back through cardListCallback.
        String loadUrl = ApiUrls.getCardListUrl(forumsType.getFid(), 1, HashUtil.hash(userId));
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getCurrentActivity());
        mAbHttpUtil.getAndParsedBean(loadUrl, CardListEntity.class, cardListCallback);
    }

    /**
     * Passes a parsed bean on to handleCardList and turns a parse failure into null, so failures
     * take the network-error path; the loading view appears when parsing starts.
     */
    private IHttpResponseCallBack<CardListEntity> cardListCallback = new IHttpResponseCallBack() {

        @Override
        public void StartToParse() {
            showDefaultLoading();
        }

        @Override
        public void SucceedParseBean(final Object obj) {
            handleCardList((CardListEntity)obj);
        }

        @Override
        public void FailedParseBean(String errorMsg) {
            handleCardList(null);
        }

        @Override
        public void EndToParse() {}
    };

    private void handleCardList(CardListEntity cardList){
        // The loading view is cleared first, whatever the outcome.
        hideAllStates();
        if (cardList != null) {
            int ret = cardList.getRet();
            String msg = cardList.getMsg();
            // Any ret other than 0 shows the server's msg in a dialog instead of building tabs.
            if (ret == 0) {
                CardListEntity.DataEntity data = cardList.getData();
                if (data != null) {
                	List<CardListEntity.DataEntity.ChildEntity> child = data.getChild();
                	// size is handed to every FragmentLoad, so each tab gets the sub-forum count;
                	// for example, three sub-forums give four tabs, each built with 3.
                	int size = child != null ? child.size() : 0;
                	if(child != null && size > 0){
                		tabView.c();
                		for (int i = 0; i < size; i++) {
                			CardListEntity.DataEntity.ChildEntity entity = child.get(i);
                			String id = entity.getFid();
                			String name = entity.getName();
                			FragmentLoad fragmentLoad = new FragmentLoad(id, size);
                			tabView.a(name, fragmentLoad);
                		}
                		// 版块自己的帖子(发帖发到版块自己)
                		tabView.a(forumsType.getName(), new FragmentLoad(forumsType.getFid(), size));
                	}else{
                		// With no sub-forums only the section's own tab is added, built with a
                		// size of 0.
                		tabView.b();
                		if(forumsType != null){
        					FragmentLoad fragmentLoad = new FragmentLoad(forumsType.getFid(), size);
            				tabView.a(forumsType.getName(), fragmentLoad);
                		}
                	}
                }
            } else {
                DialogUtil.showDialog(getCurrentActivity(), "", msg, true, null);
            }
        } else {
            showNetworkError();
            // Retry re-sends the same request; the listener is attached again on each failure.
            getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(forumsType != null){
                    	registerMessageListener();
                    }
                }
            });
        }
    }
}
