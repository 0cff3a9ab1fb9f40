/*
 * Invitation screen that reads the stored UserDto once in init and shows five person icons, with
 * the first push_count of them marked as used. The button opens a dialog offering a WeChat friend
 * share, a WeChat Moments share or copying the link, and every option uses the user's push_link.
 * When no user is stored, the icons are not drawn and each dialog choice does nothing, though the
 * fixed invitation text still shows.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.libraries.util.CommonUtil;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.weixin.SendToWX;

public class InviteFriendsActivity extends SuperSherlockActivity implements View.OnClickListener {
    private Button btn_invitation;
    private LinearLayout ll_person;
    private UserDb userDb;
    private UserDto userDto;
    private TextView tv_invite_friends_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_layout);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    /**
     * 描述：设置头部
     */
    @Override
    protected void initTitleBar() {
        setTitle("邀请好友 ");
    }

    /**
     * 描述：初始化控件
     */
    @Override
    protected void initfindViewById() {
        // The share button reuses the launch_login_btn id, so the switch in onClick must test that
        // same id.
        btn_invitation = (Button) findViewById(R.id.launch_login_btn);
        btn_invitation.setText("分享给朋友");
        ll_person = (LinearLayout) findViewById(R.id.ll_person);
        tv_invite_friends_text = (TextView) findViewById(R.id.tv_invite_friends_text);
    }

    /**
     * 描述：设置监听
     */
    @Override
    protected void setListener() {
        btn_invitation.setOnClickListener(this);
    }

    /**
     * 描述：初始化逻辑运算
     */
    @Override
    protected void init() {
        userDb = new UserDb(getActivity());
        userDto = userDb.queryData();
        if (userDto != null) {
            int length = userDto.getPush_count();
            // i runs from 1 to 5, always giving five icons, e.g. push_count 2 marks icons 1 and 2
            // pressed and 3 to 5 released; 5 or more marks all of them, and 0 or less marks none.
            for (int i = 1; i < 6; i++) {
                ImageView imageView = new ImageView(getActivity());
                if (i <= length) {
                    imageView.setBackgroundResource(R.drawable.person_press);
                } else {
                    imageView.setBackgroundResource(R.drawable.person_releases);
                }
                ll_person.addView(imageView);
            }
        }
        // The text is fixed and does not depend on the stored user.
        tv_invite_friends_text.setText("分享链接给好友,前五个好友每人注册后您都将获得5个许鲜币的奖励,受邀用户成功注册后首次下单还有意外惊喜!");
    }

    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the share button is handled; other views passed here fall through with no effect.
        switch (v.getId()) {
            case R.id.launch_login_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("微信分享");
                String[] items = { "分享微信好友", "分享微信朋友圈", "复制链接" };
                // which is the index into items, so 0 and 1 are the two WeChat shares and any
                // other index copies the link.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a stored user, no option shares or copies anything.
                        if (userDto != null) {
                            String url = userDto.getPush_link();
                            // The two share branches differ only in the second argument, 0 for the
                            // item labelled as a friend share and 1 for the Moments item.
                            if (which == 0) {
                                SendToWX.sendWebPage("受邀首次下单立减5元!", 0, "受邀首次下单立减5元，我的水果都被许鲜承包啦，你还不快来注册?",
                                        R.drawable.fenlazo_logo, url);
                            } else if (which == 1) {
                                SendToWX.sendWebPage("受邀首次下单立减5元!", 1, "受邀首次下单立减5元，我的水果都被许鲜承包啦，你还不快来注册?",
                                        R.drawable.fenlazo_logo, url);
                            } else {
                                // The link is copied as is and a toast confirms it.
                                CommonUtil.copy2ClipboardManager(getActivity(), url);
                                AbToastUtil.showToast(getActivity(), "链接已复制");
                            }
                        }
                    }
                });
                builder.create().show();
                break;
        }
    }
}
