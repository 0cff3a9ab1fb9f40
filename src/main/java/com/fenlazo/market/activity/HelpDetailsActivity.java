/*
 * Displays one HelpListDto handed over by the caller: the launch Intent must carry a Bundle under
 * MESSAGER_BUNDLE that holds the entry, serialized under MESSAGER_SERIALZABLE, and onCreate sets
 * the title bar from a string resource and then copies the entry's name and content into the two
 * text views.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.HelpListDto;

/**
 * 描述:常见问题详情
 */
public class HelpDetailsActivity extends SuperSherlockActivity {
    /**
     * This key names the Bundle extra on the Intent, and MESSAGER_SERIALZABLE is the key of the
     * entry inside that Bundle, so callers need both.
     */
    public static final String MESSAGER_BUNDLE = "messager_bundle";
    public static final String MESSAGER_SERIALZABLE = "MESSAGER_SERIALZABLE";
    private TextView messager_title, messager_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messager_details_layout);
        MyAppLication.AddActivity(this);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    /**
     * 返回当前Activity
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * 描述：设置头部标题
     */
    @Override
    public void initTitleBar() {
        superSeedActionTitle.setText(getString(R.string.help_list_title));
    }

    /**
     * 描述：初始化ui
     */
    @Override
    protected void initfindViewById() {
        // All content comes from the launch Intent and nothing is fetched, which is why
        // setListener and init have nothing to do.
        Bundle bundle = getIntent().getBundleExtra(MESSAGER_BUNDLE);
        messager_title = (TextView) findViewById(R.id.messager_title);
        messager_details = (TextView) findViewById(R.id.messager_details);
        HelpListDto helpDto = (HelpListDto) bundle.getSerializable(MESSAGER_SERIALZABLE);
        messager_title.setText(helpDto.getName());
        messager_details.setText(helpDto.getContent());
    }

    /**
     * 描述：设置监听
     */
    @Override
    protected void setListener() {

    }

    /**
     * 描述：初始化逻辑运算
     */
    @Override
    protected void init() {

    }
}
