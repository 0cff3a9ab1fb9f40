/*
 * Handles phone-and-password sign-in. The host must be a VerificationCodeLoginActivity, because
 * loginCallback casts getActivity() to it for the loading overlay. A tap on the login button
 * checks both inputs and posts them, and loginCallback takes one of two paths. If the response
 * lists more than one account, a chooser opens, and the picked account goes through a second
 * request handled by AccountLoginCallback. Otherwise the returned user is stored at once. Both
 * success paths write the same preference keys, save the user through userSessionManager, send the
 * same refresh events, open site selection or the main screen, start the chat socket and finish
 * the activity.
 */
package com.fenlazo.market.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvazo.customerview.notifier.DataChangeNotifier;
import com.easyandroidanimations.library.ShakeAnimation;
import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.VerificationCodeLoginActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.navigation.Intent2StartActivity;
import com.fenlazo.market.presentation.socket.SocketConnector;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.LoginEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.StatusEntity;
import com.fenlazo.market.presentation.entity.UserEntity;
import com.fenlazo.market.presentation.entity.XXMessageEntity;
import com.fenlazo.market.presentation.monitor.AddressCartMonitor;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.monitor.MonitorDispatcher;
import com.fenlazo.market.websocket.listener.ChatSocketListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码登录
 */
public class PassWordLoginFragemnet extends BaseFragment implements View.OnClickListener {
	
	
	
	
	private TextView registeredUsersView;
	private  TextView findPasswordView;
	private EditText phoneEdit, passwordEdit;
	private Button loginButton;
	/**
	 * Created in initData, so it stays null until onCreateView has run; both success paths persist
	 * the logged-in user through it.
	 */
	private UserManager userSessionManager;
	
	@Override
	protected void initViews(View inflate) {
		registeredUsersView = (TextView) inflate.findViewById(R.id.tv_password_registered_users);
		findPasswordView = (TextView) inflate.findViewById(R.id.tv_password_login_find_password);
        phoneEdit = (EditText) inflate.findViewById(R.id.ed_password_login_user);
        passwordEdit = (EditText) inflate.findViewById(R.id.ed_password_login_password);
        loginButton = (Button) inflate.findViewById(R.id.btn_password_login);
        
	}
	
	
	/**
	 * Second step of a multi-account login: posts the chosen account's user id and phone to the
	 * account-selection endpoint. userLogined goes to AccountLoginCallback because that response
	 * is parsed only as a status, so the user data that gets stored comes from the first login
	 * response.
	 */
	private void requestLoginByAccount(String userId, String phone, UserEntity userLogined){
		AbRequestParams requestParams = RequestParamsBuilder.getInstance(MyAppLication.getAppContext()).selectAccountLogin(userId, phone);
		AbHttpUtil.getInstance(MyAppLication.getAppContext()).postAndParsedBean(ApiUrls.LOGIN_SELECT_ACCOUNT, requestParams, StatusAndPageEntity.class, new AccountLoginCallback(userLogined));
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initListeners() {
		registeredUsersView.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userSessionManager = new UserManager(MyAppLication.getAppContext());
	}
	
	/**
	 * Checks the typed number before opening password recovery. Empty input gives one toast. Fewer
	 * than 8 non-blank characters, or a failed StringUtil.isPhoneNumber check, gives the other
	 * toast. For example "1234567" (7 characters) stops at the length check, while an 11-digit
	 * number goes on to the format check.
	 */
	private void openFindPassword(){
		String phone = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(MyAppLication.getAppContext(), "请输入手机号码");
		} else if(TextUtils.getTrimmedLength(phone)<8){
			ToastUtil.show(MyAppLication.getAppContext(), "手机号码不合法");
		} else if(!StringUtil.isPhoneNumber(phone)){
			ToastUtil.show(MyAppLication.getAppContext(), "手机号码不合法");
		} else{
			Intent2StartActivity.startFindPassword(getActivity(), VerificationCodeLoginActivity.class.getSimpleName(), phone);
		}
		
	}
	
	/**
	 * Shakes whichever input is empty, or both when both are, and sends nothing. Only when both
	 * have text are the phone and password posted, as typed with no trimming, to the password
	 * login endpoint.
	 */
	private void login(View view) {
		if (TextUtils.isEmpty(phoneEdit.getText().toString()) && TextUtils.isEmpty(passwordEdit.getText().toString())){
			new ShakeAnimation(phoneEdit).setNumOfShakes(3).setDuration(100).animate();
			new ShakeAnimation(passwordEdit).setNumOfShakes(3).setDuration(100).animate();
		}else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			new ShakeAnimation(phoneEdit).setNumOfShakes(3).setDuration(100).animate();
		}else if(TextUtils.isEmpty(passwordEdit.getText().toString())){
			new ShakeAnimation(passwordEdit).setNumOfShakes(3).setDuration(100).animate();
		} else {
			AbRequestParams params = RequestParamsBuilder.getInstance(MyAppLication.getAppContext()).login(phoneEdit.getText().toString(),
					passwordEdit.getText().toString());
			AbHttpUtil.getInstance(MyAppLication.getAppContext()).postAndParsedBean(ApiUrls.LOGIN_BY_PASSWORD, params, LoginEntity.class,
					loginCallback);
		}
	}
	
	
	/**
	 * Shared by every password login request. The end step checks getActivity() because the
	 * fragment may be detached by the time the response arrives.
	 */
	private IHttpResponseCallBack<LoginEntity> loginCallback = new IHttpResponseCallBack() {
		@Override
		public void StartToParse() {
			((VerificationCodeLoginActivity) getActivity()).showLoading2(null);
		}
		
		@Override
		public void EndToParse() {
			if (getActivity() != null) {
				((VerificationCodeLoginActivity)getActivity()).dismissLoading();
			}
		}

		@Override
		public void SucceedParseBean(Object t) {
			LoginEntity loginBean = (LoginEntity) t;
			handleLoginResponse(loginBean);
		}

		@Override
		public void FailedParseBean(String error) {
			// Failure only shows a toast; the inputs keep their text so the user can tap login
			// again.
			ToastUtil.show(MyAppLication.getAppContext(), "登录失败,请重新登录");
		}

		public void handleLoginResponse(LoginEntity loginResult) {
			// A null result, or a status that StatusChecker.check rejects, ends handling here with
			// nothing stored.
			if (loginResult != null && StatusChecker.check(getActivity(), true, false, loginResult.getStatus())) {
				UserEntity loginUserEntity = loginResult.getData();
				if (loginUserEntity != null) {
					// several accounts belong to this login: let the user pick one
					if (loginUserEntity.getUsers() != null && !loginUserEntity.getUsers().isEmpty() && loginUserEntity.getUsers().size() > 1) {
						// Builds the dialog rows from usernames and maps each name back to its
						// entity. If two accounts share a username, the later one overwrites the
						// map entry, so both rows resolve to that account.
						String[] userNames;
						List<String> nameList = new ArrayList<String>();
						final Map<String, UserEntity> userMap = new HashMap<String, UserEntity>();
						for (UserEntity userTmp : loginUserEntity.getUsers()) {
							userMap.put(userTmp.getUsername(), userTmp);
							nameList.add(userTmp.getUsername());
						}
						userNames = new String[nameList.size()];
						nameList.toArray(userNames);
						showAccountChooser(loginUserEntity, userNames, userMap);
					} else {
						// Reached when the users list is null, empty or has one entry; in that
						// case the top-level entity itself, not the list entry, is what gets
						// stored.
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_ID", loginUserEntity.getUserid());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_TOKEN", loginUserEntity.getToken());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_EMAIL", loginUserEntity.getEmail());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_NAME", loginUserEntity.getUsername());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_PHONE", loginUserEntity.getPhone());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_HEAD_ICON", loginUserEntity.getHead_ico());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_GROUP_ID", loginUserEntity.getGroup_id());
						userSessionManager.saveUser(loginUserEntity);
						// These three broadcasts tell other screens to reload goods, addresses and
						// user info for the new session.
						DataChangeNotifier.getInstance().notifyChanged("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
						AddressCartMonitor.getInstance().dispatch(Monitor.AddressCartEnum.QUERY_ALL_ADDRESSES, null);
						MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.REFRESH_USER_INFORMATION, loginUserEntity);
						// A site_id that is missing (default 0) or not positive means no site has
						// been chosen yet, so site selection opens instead of the main screen.
						int siteId = PreferenceUtil.getInt(MyAppLication.getAppContext(), "site_id", 0);
						if (siteId <= 0) {
							Intent2StartActivity.startSiteSelection(getActivity());
						} else {
							Intent2StartActivity.startMain(getActivity());
						}
						
						try {							
							// Opens the chat socket for this user with a listener that ignores
							// every event. An exception from connect is printed and does not stop
							// the activity from finishing.
							SocketConnector.connect(loginUserEntity.getUserid(), new ChatSocketListener() {
								
								@Override
								public void onDisconnected() {
									
								}
								
								@Override
								public void onMessage(XXMessageEntity message) {
									
								}
								
								@Override
								public void onError(String error) {
									
								}
								
								@Override
								public void onConnected() {
									
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Finishing the host closes the login screen once the next screen has been
						// started.
						getActivity().finish();
					}
				}
			}
		}

	};
	
	
	 /**
	  * Shows a list dialog of account names. Tapping row which looks up items[which] in userMap
	  * and sends that account's id and phone. The dialog is built on getActivity(), so the
	  * fragment must be attached.
	  */
	 public void showAccountChooser(final UserEntity userLogined,final String[] items, final Map<String, UserEntity> userMap) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
        builder.setTitle("选择账号");  
        builder.setItems(items, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	UserEntity userEntity = userMap.get(items[which]);
            	requestLoginByAccount(userEntity.getUserid(), userEntity.getPhone(), userEntity);
            }  
        });  
        AlertDialog alert = builder.create();  
        alert.show();  
        
	 }

	@Override
	public void onClick(View v) {
		// Routes the three listeners set in initListeners: registration, password recovery and
		// login.
		switch (v.getId()) {
		case R.id.tv_password_registered_users:
			Intent2StartActivity.startRegister((Context) getActivity());
			break;
		case R.id.tv_password_login_find_password:
			openFindPassword();
			break;
		case R.id.btn_password_login:
			login(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters: initViews must run before initListeners and initData, because both use the
	 * view fields it assigns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = createContentView(R.layout.password_login_layout, inflater, container, savedInstanceState);
		initParams();
		initViews(contentView);
		initListeners();
		initData();
		return contentView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
	/**
	 * Handles the account-selection response. It keeps the entity picked in the chooser, and that
	 * entity, not the response, supplies the stored user data.
	 */
	private class AccountLoginCallback implements IHttpResponseCallBack {
		private UserEntity userEntity;

		
		public AccountLoginCallback(UserEntity userEntity) {
			this.userEntity = userEntity;
			
		}

		@Override
		public void StartToParse() {
			// Uses the fragment's own state views (showLoading, showNetworkError, hideState)
			// rather than the activity overlay used by loginCallback.
			showLoading();
		}

		@Override
		public void EndToParse() {

		}

		@Override
		public void SucceedParseBean(Object bean) {
			handleLoginResult((StatusAndPageEntity) bean);
		}

		@Override
		public void FailedParseBean(String errorMsg) {
			// Shows the network-error state and wires its retry button to login(v), which re-reads
			// the inputs and starts again from the password request.
			showNetworkError();
			getRetryButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					login(v);
				}
			});
		}

		

		/**
		 * Clears the state view first. A null result or status, or a status rejected by
		 * StatusChecker, stops here. Otherwise the server message is shown as a toast, and the
		 * chooser's entity is stored exactly as in the single-account path.
		 */
		public void handleLoginResult(StatusAndPageEntity result) {
			hideState();
			if (result != null) {
				StatusEntity status = result.getStatus();
				if (status != null) {
					if (StatusChecker.check(getActivity(), true, false, result.getStatus())) {
						ToastUtil.show(MyAppLication.getAppContext(), status.getMessage());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_ID", userEntity.getUserid());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_TOKEN", userEntity.getToken());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_EMAIL", userEntity.getEmail());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_NAME", userEntity.getUsername());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_PHONE", userEntity.getPhone());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_HEAD_ICON", userEntity.getHead_ico());
						PreferenceUtil.save(MyAppLication.getAppContext(), "USER_GROUP_ID", userEntity.getGroup_id());
						userSessionManager.saveUser(userEntity);
						DataChangeNotifier.getInstance().notifyChanged("refresh_goods_adapter_or_data_key", "refresh_goods_adapter");
						AddressCartMonitor.getInstance().dispatch(Monitor.AddressCartEnum.QUERY_ALL_ADDRESSES, null);
						MonitorDispatcher.getInstance().dispatch(Monitor.UserEnum.REFRESH_USER_INFORMATION, userEntity);
						int siteId = PreferenceUtil.getInt(MyAppLication.getAppContext(), "site_id", 0);
						if (siteId <= 0) {
							Intent2StartActivity.startSiteSelection(getActivity());
						} else {
							Intent2StartActivity.startMain(getActivity());
						}
						// Unlike the single-account path, this connect call is not inside a try
						// block.
						SocketConnector.connect(userEntity.getUserid(), new ChatSocketListener() {});
						getActivity().finish();
					}

				}

			}
		}

	}
	
	
}
