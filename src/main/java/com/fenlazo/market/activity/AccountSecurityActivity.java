/*
 * Lists three fixed account-security entries in a vertical RecyclerView with dividers between
 * rows. The list is built in initData from recyclerView found in initViews.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.presentation.adapter.StringListAdapter;
import com.fenlazo.market.presentation.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户安全
 *
 */

public class AccountSecurityActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StringListAdapter adapter;

    /**
     * Builds the fixed three-entry list and wires the adapter, a vertical layout manager and a
     * divider onto recyclerView. It needs initViews to have run first, and no item click handling
     * is set up here.
     */
    private void registerMessageListener() {
        List<String> list = new ArrayList<>();
        list.add("修改手机号");
        list.add("修改登录密码");
        list.add("修改余额密码");
        adapter = new StringListAdapter(this);
        adapter.setData(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL, 30));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setRightIconVisible(false);
        setCenterTitle("账户安全");
        setLeftText("设置");

    }


    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_account_security_list);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        registerMessageListener();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // initData uses recyclerView, which initViews finds after the layout is set, so this order
        // must stay.
        initParams();
        initViews();
        initListeners();
        initData();
    }

}
