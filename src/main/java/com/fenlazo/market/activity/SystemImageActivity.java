/*
 * Shows a grid of built-in avatar images loaded from the server and returns the tapped one to the
 * caller. init attaches an empty adapter and starts a background load. When the load finishes, the
 * result list is stored in a field and handed to the adapter. A tap then sets an OK result
 * carrying that image and closes the screen.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbToastUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.model.entity.Image;
import com.fenlazo.market.presentation.view.adapter.GreidViewAdapter;

import java.util.List;

/**
 * 选择系统头像
 */

public class SystemImageActivity extends SuperSherlockActivity {
	private GridView gv_images;
	private GreidViewAdapter greidViewAdapter;
	private List<Image> list;
	public static final int IMAGE = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppLication.AddActivity(this);
		setContentView(R.layout.system_image_layout);
		initTitleBar();
		initfindViewById();
		setListener();
		init();
	}

	@Override
	protected void initTitleBar() {
		superSeedActionTitle.setText("小许鲜官方头像");
	}

	@Override
	protected void initfindViewById() {
		gv_images = (GridView) findViewById(R.id.gv_images);
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps before a load succeeds are ignored because list is still null; the chosen
				// image is returned under the "IMAGE" extra.
				if(list != null && !list.isEmpty()){
					Intent intent = new Intent();
					intent.putExtra("IMAGE", list.get(position).getImg());
					SystemImageActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void init() {
		greidViewAdapter = new GreidViewAdapter(getActivity());
		gv_images.setAdapter(greidViewAdapter);
		// The string argument only satisfies execute; doInBackground does not read its params.
		new NetworkAsyncTask(getActivity(), "正在加载...").execute("");
	}

	@Override
	protected Activity getActivity() {
		return SystemImageActivity.this;
	}

	/**
	 * 网络任务线程
	 */
	private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

		public NetworkAsyncTask(Activity activity, String loadingText) {
			super(activity, loadingText);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			ResultData<Image> data = null;
			try {
				data = IssNetLib.getInstance(SystemImageActivity.this)
						.getSysHeader();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (HttpRequestException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				@SuppressWarnings("unchecked")
				ResultData<Image> resultData = (ResultData<Image>) result;
				// A response with no data list leaves the grid empty and shows no toast.
				if (resultData != null && resultData.getDataList() != null) {
					list = resultData.getDataList();
					greidViewAdapter.setData(list);
				}
			} else {
				AbToastUtil.showToast(getActivity(), "加载失败!");
			}
		}

	}
}
