package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.entity.GetUserInfoEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.presentation.status.StatusChecker;

/**
 * 个人资料：头像、昵称、手机号(GET_USER_INFO)，修改昵称(URL_MODIFY_USER_INFO)
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarImage;
    private EditText nameEdit;
    private TextView phoneText;
    private Button saveButton;
    private UserManager userManager;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("个人资料");
        setRightIconVisible(false);
    }

    @Override
    protected void initViews() {
        avatarImage = (ImageView) findViewById(R.id.iv_personal_information_avatar);
        nameEdit = (EditText) findViewById(R.id.et_personal_information_name);
        phoneText = (TextView) findViewById(R.id.tv_personal_information_phone);
        saveButton = (Button) findViewById(R.id.btn_personal_information_save);
    }

    @Override
    protected void initListeners() {
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userManager = new UserManager(this);
        showUser(userManager.getUser());
        fetchUserInfo();
    }

    private void showUser(UserEntity user) {
        if (user == null) {
            return;
        }
        nameEdit.setText(user.getUsername());
        phoneText.setText(user.getPhone());
        if (!TextUtils.isEmpty(user.getHead_ico())) {
            Glide.with(this).load(user.getHead_ico()).into(avatarImage);
        }
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        String userId = PreferenceUtil.getString(this, "USER_ID", "0");
        String cityId = PreferenceUtil.getString(this, "city_id", "");
        String token = PreferenceUtil.getString(this, "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getUserInfoParams(userId, cityId, token);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.GET_USER_INFO, params, GetUserInfoEntity.class,
                new IHttpResponseCallBack<GetUserInfoEntity>() {
                    @Override
                    public void StartToParse() {
                    }

                    @Override
                    public void SucceedParseBean(GetUserInfoEntity entity) {
                        if (entity != null && StatusChecker.check(getCurrentActivity(), true, false, entity.getStatus())
                                && entity.getData() != null) {
                            userManager.updateUser(entity.getData());
                            showUser(entity.getData());
                        }
                    }

                    @Override
                    public void EndToParse() {
                    }

                    @Override
                    public void FailedParseBean(String error) {
                        ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
                    }
                });
    }

    /**
     * 修改昵称
     */
    private void saveName() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入昵称");
            return;
        }
        final UserEntity user = userManager.getUser();
        if (user == null) {
            return;
        }
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getModifyUserInfoParams(user.getUserid(),
                user.getPhone(), "username", name, System.currentTimeMillis(), user.getToken());
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.URL_MODIFY_USER_INFO, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack<StatusAndPageEntity>() {
                    @Override
                    public void StartToParse() {
                        showLoading2(null);
                    }

                    @Override
                    public void SucceedParseBean(StatusAndPageEntity entity) {
                        if (entity != null && StatusChecker.check(getCurrentActivity(), true, false, entity.getStatus())) {
                            user.setUsername(name);
                            userManager.updateUser(user);
                            PreferenceUtil.save(getCurrentActivity(), "USER_NAME", name);
                            MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.REFRESH_USER_INFORMATION, user);
                            ToastUtil.show(getCurrentActivity(), "修改成功");
                        }
                    }

                    @Override
                    public void EndToParse() {
                        dismissLoading();
                    }

                    @Override
                    public void FailedParseBean(String error) {
                        ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_personal_information_save) {
            saveName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initParams();
        initViews();
        initListeners();
        initData();
    }
}
