// Stand-in for Easemob (Huanxin IM)'s com.easemob.EMCallBack: told how a chat call ended.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
