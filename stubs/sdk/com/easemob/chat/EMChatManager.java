// Stand-in for Easemob (Huanxin IM)'s com.easemob.chat.EMChatManager (a service): the chat server is a map of
// accounts in memory. createAccountOnServer registers one (EaseMobException -1015 if it exists); login answers
// onSuccess for a registered user with the right password, else onError, on the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

	private static final int USER_ALREADY_EXIST = -1015;
	private static final int INVALID_PASSWORD_USERNAME = -1005;
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(USER_ALREADY_EXIST, "user already exist");
		}
		accounts.put(username, password);
	}

	public void login(String username, String password, final EMCallBack callback) {
		final boolean ok;
		synchronized (this) {
			ok = password != null && password.equals(accounts.get(username));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
				}
			}
		});
	}
}
