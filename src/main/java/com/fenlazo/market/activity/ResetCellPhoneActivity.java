/*
 * Lets a signed-in user change the bound phone number in two steps. Tapping the send-code label
 * posts the typed number to the verify-code endpoint. A success reply starts a countdown of about
 * one minute, driven by the handler, which greys out and disables the label and shows the seconds
 * left until it can be tapped again. Tapping confirm posts the user id and token from preferences,
 * with the number and code, to the modify-phone endpoint; on success the new number is stored
 * locally and the screen closes. The countdown field is shared between the send-code reply and the
 * handler.
 */
package com.fenlazo.market.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easyandroidanimations.library.ShakeAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.UserEntity;

/**
 * @desc 修改手机号码
 * @file ResetCellPhoneActivity.java
 */
public class ResetCellPhoneActivity extends BaseActivity implements View.OnClickListener
{
    private Button confirmButton;
    private EditText cellphoneEdit;
    private EditText validateCodeEdit;
    private TextView sendCodeView;
    private TextView sendAgainView;
    /**
     * Seconds counter read by the handler. The handler decrements it before displaying, so a start
     * value of 61 makes the first label read 60. It is reset to 61 on every successful code send.
     */
    private int countdown = 61;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_cellphone);
        
        // The init steps run in this order because initListeners attaches to the view fields that
        // initViews assigns.
        initParams();
        initViews();
        initListeners();
        initData();
    }
    
    @Override
    protected void initParams()
    {
        setDefaultStatusBar();
        setCenterTitle("修改手机号码");
        setRightIconVisible(false);
    }
    
    @Override
    protected void initViews()
    {
        confirmButton = (Button) findViewById(R.id.btn_reset_cellphone_confirm);
        cellphoneEdit = (EditText) findViewById(R.id.et_reset_cellphone);
        validateCodeEdit = (EditText) findViewById(R.id.et_reset_validate_code);
        sendCodeView = (TextView) findViewById(R.id.tv_reset_cellphone_send_code);
        sendAgainView = (TextView) findViewById(R.id.tv_reset_cellphone_send_again);
    }
    
    @Override
    protected void initListeners()
    {
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }
    
    @Override
    protected void initData()
    {
    }
    
    /**
     * Drives the resend countdown with message 1. Each message either restores the send label once
     * the counter has run out, or decrements the counter and schedules, one second later, a label
     * update followed by the next message 1. The loop continues until the counter reaches zero.
     */
    Handler handler = new Handler()
    {
        @Override
        @TargetApi(23)
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Example: with countdown at 1 this branch is skipped and countdown becomes 0.
                    // "0秒后重新发送" is shown a second later, and the following message lands here,
                    // turning the label green, hiding the countdown text and enabling taps again.
                    if (countdown <= 0)
                    {
                        sendCodeView.setTextColor(getResources().getColor(R.color.green));
                        sendAgainView.setVisibility(View.GONE);
                        sendCodeView.setEnabled(true);
                    }
                    else
                    {
                        countdown--;
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        sendAgainView.setText(countdown + "秒后重新发送");
                                        // Only the first tick of a run finds the countdown text
                                        // hidden, so the send label is greyed and disabled once
                                        // per run rather than every second.
                                        if (sendAgainView.getVisibility() == View.GONE)
                                        {
                                            sendAgainView.setVisibility(View.VISIBLE);
                                            
                                            sendCodeView.setTextColor(getResources().getColor(R.color.light_grey2));
                                            sendCodeView.setEnabled(false);
                                        }
                                        
                                    }
                                });
                                // Queued after the label update so the next tick re-checks the
                                // counter; without it the countdown would stop at the current
                                // value.
                                handler.sendEmptyMessage(1);
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    };
    
    /**
     * Requests a verification code for the typed number, passing this class's simple name as the
     * second parameter. An empty number only shakes the field and sends nothing.
     */
    private void registerMessageListener()
    {
        final String cellphone = cellphoneEdit.getText().toString();
        if (TextUtils.isEmpty(cellphone))
        {
            new ShakeAnimation(cellphoneEdit).setNumOfShakes(3).setDuration(100).animate();
            return;
        }
        
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getSendCodeParams(cellphone,
                ResetCellPhoneActivity.class.getSimpleName());
        // The reply is parsed into StatusAndPageEntity; a parse failure shows the raw response
        // text as a toast.
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.URL_SEND_VERIFY_CODE, params, StatusAndPageEntity.class,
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
                        ToastUtil.show(ResetCellPhoneActivity.this, rawJsonResponse);
                    }
                    
                    @Override
                    public void StartToParse()
                    {
                    }
                    
                    @Override
                    public void EndToParse()
                    {
                    }
                    
                    public void handleResponse(StatusAndPageEntity baseEntity)
                    {
                        // A null entity or status shows nothing. The server message is toasted
                        // whatever the code, and only code 0 starts the countdown.
                        if (baseEntity != null && baseEntity.getStatus() != null)
                        {
                            ToastUtil.show(ResetCellPhoneActivity.this, baseEntity.getStatus().getMessage());
                            if (baseEntity.getStatus().getCode() == 0)
                            {
                                // 每次发送成功后重新开始倒计时
                                countdown = 61;
                                // Kicks off the first tick; from there the handler keeps
                                // rescheduling itself.
                                handler.sendEmptyMessage(1);
                            }
                            else
                            {
                                ToastUtil.show(ResetCellPhoneActivity.this, baseEntity.getStatus().getMessage());
                            }
                        }
                    }
                });
    }
    
    /**
     * Validates the number and code fields, shaking whichever is empty first, then submits the
     * change with the stored user id and token. The number is final so the reply callback can save
     * it.
     */
    private void clearUserInfo()
    {
        final String cellphone = cellphoneEdit.getText().toString();
        String m_code = validateCodeEdit.getText().toString();
        if (TextUtils.isEmpty(cellphone))
        {
            new ShakeAnimation(cellphoneEdit).setNumOfShakes(3).setDuration(100).animate();
            return;
        }
        
        if (TextUtils.isEmpty(m_code))
        {
            new ShakeAnimation(validateCodeEdit).setNumOfShakes(3).setDuration(100).animate();
            return;
        }
        // Both values fall back to "0" when the preference is absent, and the request is still
        // sent with them.
        String userid = PreferenceUtil.getString(getCurrentActivity(),
                "USER_ID", "0");
        String token = PreferenceUtil.getString(getCurrentActivity(),
                "USER_TOKEN", "0");
        
        AbRequestParams params = RequestParamsBuilder.getInstance(this).getModifyPhoneParams(userid, cellphone, m_code, token);
        AbHttpUtil.getInstance(this).postAndParsedBean(ApiUrls.URL_MODIFY_PHONE, params, StatusAndPageEntity.class,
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
                        ToastUtil.show(ResetCellPhoneActivity.this, rawJsonResponse);
                    }
                    
                    @Override
                    public void StartToParse()
                    {
                    }
                    
                    @Override
                    public void EndToParse()
                    {
                    }
                    
                    public void handleResponse(StatusAndPageEntity baseEntity)
                    {
                        if (baseEntity != null && baseEntity.getStatus() != null)
                        {
                            ToastUtil.show(ResetCellPhoneActivity.this, baseEntity.getStatus().getMessage());
                            // Code 0 means the change was accepted. The new number is written both
                            // to the USER_PHONE preference and to the saved user entity, so either
                            // source reads the same value, and then the screen closes. Any other
                            // code leaves the screen open for another try.
                            if (baseEntity.getStatus().getCode() == 0)
                            {
                                PreferenceUtil.putString(getCurrentActivity(), "USER_PHONE", cellphone);
                                UserManager userManager = new UserManager(getCurrentActivity());
                                UserEntity userEntity = userManager.getUser();
                                userEntity.setPhone(cellphone);
                                userManager.saveUser(userEntity);
                                finish();
                            }
                            else
                            {
                                ToastUtil.show(ResetCellPhoneActivity.this, baseEntity.getStatus().getMessage());
                            }
                        }
                    }
                });
    }
    
    @Override
    public void onClick(View v)
    {
        // Routes the two clickable views: confirm submits the change, and the send-code label
        // requests a code.
        switch (v.getId())
        {
            case R.id.btn_reset_cellphone_confirm:
                clearUserInfo();
                break;
            case R.id.tv_reset_cellphone_send_code:
                //获取验证码
                registerMessageListener();
                break;
            default:
                break;
        }
        
    }
    
}
