/*
 * Shows the user's point balance and their point record list. The balance comes from the user
 * stored in the local database. The record list is fetched in a background task and then fills the
 * list, shows an empty-list text, or turns the state view into a tap-to-retry error. userDto and
 * exchangeRecordAsyncTask are shared by init, the retry listener and onDestroy. The user must be
 * found locally before any request is made.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.supers.SuperSherlockActivity;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.AbDialogUtil;
import com.fenlazo.market.libraries.util.ActivityUtil;
import com.fenlazo.market.net.AnimAsyncTask;
import com.fenlazo.market.net.IssNetLib;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.MyPoint;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.view.adapter.MyPointAdapter;
import com.fenlazo.market.presentation.view.widgets.ActivityStateView;

import java.util.List;

/**
 * 我的许鲜币
 */
public class MyPointsActivity extends SuperSherlockActivity implements View.OnClickListener {

    private TextView tv_point_rules, tv_exchange_record_emptyview, tv_fenlazo_point;

    private ListView lv_exchange_record;

    private MyPointAdapter myPointAdapter;

    /**
     * Always refers to the most recently started request, since the retry listener replaces it.
     * This means onDestroy cancels only the latest one.
     */
    private NetworkAsyncTask exchangeRecordAsyncTask;

    private UserDb userDb;
    private UserDto userDto;

    private ActivityStateView emptyview_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_points_layout);
        MyAppLication.AddActivity(this);
        initTitleBar();
        initfindViewById();
        setListener();
        init();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void initTitleBar() {
        superSeedActionTitle.setText("我的许鲜币");
    }

    @Override
    protected void init() {
        // The adapter is attached before the request starts, so onPostExecute can hand the fetched
        // list straight to it.
        myPointAdapter = new MyPointAdapter(getActivity());
        lv_exchange_record.setAdapter(myPointAdapter);

        userDb = new UserDb(getActivity());
        userDto = userDb.queryData();
        // If no local user is stored, the balance stays unset, no request is sent and no task
        // exists for onDestroy to cancel.
        if (userDto != null) {
            tv_fenlazo_point.setText(userDto.getPoint() + "");
            // The timestamp is in whole seconds, for example 1,700,000,123,456 ms becomes
            // 1,700,000,123.
            long time = System.currentTimeMillis() / 1000;
            exchangeRecordAsyncTask = new NetworkAsyncTask(getActivity(), null);
            // Arguments go in the order timestamp (Long), then user id (String). doInBackground
            // casts them by position in that order.
            exchangeRecordAsyncTask.execute(time, userDto.getUserid());
        }

    }

    @Override
    protected void initfindViewById() {
        tv_point_rules = (TextView) findViewById(R.id.tv_point_rules);
        lv_exchange_record = (ListView) findViewById(R.id.lv_exchange_record);
        tv_fenlazo_point = (TextView) findViewById(R.id.tv_fenlazo_point);
        tv_exchange_record_emptyview = (TextView) findViewById(R.id.tv_exchange_record_emptyview);
        emptyview_state = (ActivityStateView) findViewById(R.id.emptyview_state);
    }

    @Override
    protected void setListener() {
        tv_point_rules.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_point_rules:    // 许鲜币 规则
                ActivityUtil.startRulesActivity(getActivity(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the point records off the main thread. It returns the raw result as Object, and
     * onPostExecute casts it back.
     */
    private class NetworkAsyncTask extends AnimAsyncTask<Object, Void, Object> {

        public NetworkAsyncTask(Activity paramActivity, String textString) {
            super(paramActivity, textString);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The state view covers the list in loading state until onPostExecute decides what to
            // show.
            emptyview_state.setVisibility(View.VISIBLE);
            // 1: loading state
            emptyview_state.setState(1);

        }

        @Override
        protected Object doInBackground(Object... params) {
            ResultData<MyPoint> result = null;
            // The casts depend on the argument order used in execute. Passing a different type or
            // order throws ClassCastException here.
            long time = (Long) params[0];
            String user_id = (String) params[1];
            try {
                // On a JSON or HTTP failure the exception is only printed and null is returned.
                // onPostExecute treats null as a network error.
                result = IssNetLib.getInstance(MyPointsActivity.this.getActivity()).postMyPointlis(time, user_id);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpRequestException e) {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                ResultData<MyPoint> mResultData = (ResultData<MyPoint>) result;
                if (mResultData != null) {
                    // If isStatus returns false, the method returns here without changing the
                    // list, the empty-list text or the state view.
                    if (!AbDialogUtil.isStatus(MyPointsActivity.this.getActivity(), mResultData.getStatus())) {
                        return;
                    }
                    List<MyPoint> myPointList = mResultData.getDataList();
                    // A null list and an empty list are handled the same way, by showing the
                    // empty-list text. The adapter keeps whatever it held before.
                    if (myPointList != null && !myPointList.isEmpty()) {
                        tv_exchange_record_emptyview.setVisibility(View.GONE);
                        myPointAdapter.setData(myPointList);
                    } else {
                        tv_exchange_record_emptyview.setVisibility(View.VISIBLE);
                    }
                }
                // Hides the state view only after a non-null result has been processed.
                emptyview_state.setVisibility(View.GONE);
            } else {
                emptyview_state.setVisibility(View.GONE);
                emptyview_state.setVisibility(View.VISIBLE);
                // 3: network error state, tap to retry
                emptyview_state.setState(3);
                // Retry reads the same userDto with a new timestamp and builds a new task, because
                // an AsyncTask instance can be executed only once.
                emptyview_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userDto != null) {
                            long time = System.currentTimeMillis() / 1000;
                            exchangeRecordAsyncTask = new NetworkAsyncTask(MyPointsActivity.this.getActivity(), null);
                            exchangeRecordAsyncTask.execute(time, userDto.getUserid());
                        }
                    }
                });

            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no user was found and no task was ever created.
        // cancel(true) also interrupts the background thread if it is running.
        if (exchangeRecordAsyncTask != null) {
            exchangeRecordAsyncTask.cancel(true);
        }

    }
}
