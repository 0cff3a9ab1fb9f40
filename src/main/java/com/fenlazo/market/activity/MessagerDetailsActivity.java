/*
 * Shows one message's title and body, taken from a serialized message object passed in the
 * launching intent. onCreate sets the layout, registers the screen with the application, sets the
 * title bar and then binds and fills the views in one step, so the views exist before any text is
 * set.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.MessagerDto;

/**
 * 消息详情
 */
public class MessagerDetailsActivity extends SuperSherlockActivity {

    private TextView messager_title, messager_details;

    /**
     * Key of the bundle extra that the caller puts on the intent; the message object sits inside
     * that bundle, not directly on the intent.
     */
    public static final String MESSAGER_BUNDLE = "messager_bundle";

    /**
     * Key inside that bundle under which the caller stores a MessagerDto.
     */
    public static final String MESSAGER_SERIALZABLE = "MESSAGER_SERIALZABLE";

    public static final String MESSAGER_TYPE = "messager_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messager_details_layout);
        MyAppLication.AddActivity(this);
        initTitleBar();
        initfindViewById();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initTitleBar() {
        superSeedActionTitle.setText(getString(R.string.messager_title));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initfindViewById() {
        messager_title = (TextView) findViewById(R.id.messager_title);
        messager_details = (TextView) findViewById(R.id.messager_details);

        // The caller must attach a bundle under MESSAGER_BUNDLE, because it is read here with no
        // null check.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(MESSAGER_BUNDLE);
        MessagerDto bto = (MessagerDto) bundle.getSerializable(MESSAGER_SERIALZABLE);

        // A bundle without a message leaves both text views as the layout defines them.
        if (null != bto) {
            messager_title.setText(bto.getTitle());
            messager_details.setText(bto.getContent());
        }

    }

    @Override
    protected void setListener() {

    }

}
