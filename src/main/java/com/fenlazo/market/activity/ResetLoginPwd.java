/*
 * Sets a new login password for the number passed in the "mobile" intent extra. The confirm button
 * checks that both fields are filled and match. It then posts the user id and token from the saved
 * user entity, the number, the field name "pwd", the new password and the current time to the
 * modify-user-info endpoint. A loading indicator covers the request, and any reply with a status
 * shows its message and closes the screen.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easyandroidanimations.library.ShakeAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;

/**
 * @desc 设置登录密码
 * @file ResetLoginPwd.java
 */
public class ResetLoginPwd extends BaseActivity
{
    private EditText confirmPwdEdit;
    private EditText newPwdEdit;
    private Button confirmButton;
    /**
     * Read from the intent in initData; it may be null or empty and is sent as is.
     */
    private String mobile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_login_pwd);
        
        initParams();
        initViews();
        initListeners();
        initData();
    }
    
    /**
     * When no user is saved, the id and token go out as empty strings and the request is still
     * sent.
     */
    private void onMessage(String pwd)
    {
        UserManager userManager = new UserManager(this);
        UserEntity userEntity = userManager.getUser();
        String mUserId = "";
        String token = "";
        if (userEntity != null)
        {
            mUserId = userEntity.getUserid();
            token = userEntity.getToken();
        }
        // The timestamp is taken at send time, in milliseconds.
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getModifyUserInfoParams(mUserId, mobile, "pwd", pwd, System.currentTimeMillis(), token);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.URL_MODIFY_USER_INFO, params, StatusAndPageEntity.class,
                new IHttpResponseCallBack()
                {
                    @Override
                    public void SucceedParseBean(Object t)
                    {
                        StatusAndPageEntity baseEntity = (StatusAndPageEntity) t;
                        handleResponse(baseEntity);
                    }
                    
                    @Override
                    public void FailedParseBean(String rawJsonResponse)
                    {
                        // A parse or network failure shows a fixed retry message instead of the
                        // raw response and keeps the screen open.
                        ToastUtil.show(ResetLoginPwd.this, "网络不给力,请重试");
                    }
                    
                    @Override
                    public void StartToParse()
                    {
                        // StartToParse and EndToParse bracket the call, so the loading dialog
                        // shown here is dismissed in EndToParse.
                        showLoading2(null);
                    }
                    
                    @Override
                    public void EndToParse()
                    {
                        dismissLoading();
                    }
                    
                    public void handleResponse(StatusAndPageEntity baseEntity)
                    {
                        // The screen closes whenever a status is present, whatever its code, after
                        // the server message is shown as a long toast. A null entity or status
                        // leaves the screen open.
                        if (baseEntity != null && baseEntity.getStatus() != null)
                        {
                            Toast toast = Toast.makeText(ResetLoginPwd.this, baseEntity.getStatus().getMessage(),
                                    Toast.LENGTH_LONG);
                            toast.show();
                            finish();
                        }
                    }
                });
    }
    
    @Override
    protected void initParams()
    {
        setDefaultStatusBar();
        setCenterTitle("设置登录密码");
        setRightIconVisible(false);
    }
    
    @Override
    protected void initViews()
    {
        confirmPwdEdit = (EditText) findViewById(R.id.et_reset_login_pwd_again);
        newPwdEdit = (EditText) findViewById(R.id.et_reset_login_pwd_first);
        confirmButton = (Button) findViewById(R.id.btn_reset_login_pwd_confirm);

    }
    
    @Override
    protected void initListeners()
    {
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: empty new password, then empty confirmation, then mismatch.
                // The first failure stops before any request. TextUtils.equals compares contents,
                // so two equal strings pass.
                String newPwd = newPwdEdit.getText().toString();
                String confirmPwd = confirmPwdEdit.getText().toString();
                if (TextUtils.isEmpty(newPwd))
                {
                    new ShakeAnimation(newPwdEdit).setNumOfShakes(3).setDuration(100).animate();
                    return;
                }
                if (TextUtils.isEmpty(confirmPwd))
                {
                    new ShakeAnimation(confirmPwdEdit).setNumOfShakes(3).setDuration(100).animate();
                    return;
                }
                if (!TextUtils.equals(newPwd, confirmPwd))
                {
                    ToastUtil.show(getCurrentActivity(), "两次密码不一致");
                    return;
                }
                onMessage(newPwd);
            }
        });
    }
    
    @Override
    protected void initData()
    {
        // An empty or missing number only shows a prompt. The screen stays open, and a later
        // submit still sends the empty value.
        mobile=getIntent().getStringExtra("mobile");
        if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show(this, "请输入手机号码");
		}
    }
    
}
