/*
 * Base class for AsyncTask subclasses that wraps background work in a progress dialog. Before the
 * work it shows a dialog with loadingText if the device is connected, and otherwise a short toast;
 * after the result it dismisses the dialog. A null loadingText turns the dialog off entirely.
 */
package com.fenlazo.market.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenlazo.market.appbase.util.AbWifiUtil;

/**
 * 网络请求动画,异步线程类
 */
public abstract class AnimAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Activity mContext;
	private ProgressDialog dialog = null;
	private String loadingText; //加载中文字

	private void initContext(Activity context) {
		this.mContext = context;
	}
	public AnimAsyncTask(Activity context, String loadingText) {
		this.initContext(context);
		this.loadingText = loadingText;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Without a connection only the toast appears; the task still goes on to doInBackground.
		if(AbWifiUtil.isConnectivity(mContext)) {
			if (loadingText != null) {
				showRequestDialog(loadingText);
			}
		}else{
			Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (loadingText != null) {
			dismissDialog();
		}
	}

	public void showRequestDialog(String msg){
		dialog = ProgressDialog.show(mContext, "提示", msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);

	}
	public void dismissDialog(){
		try{
			// dialog stays null when none was shown.
			if(dialog != null){
				dialog.dismiss();
			}
		}catch (Exception e) {}
	}
}
