/*
 * Lists photo albums: onCreate sets the layout, titles the bar, finds the ListView, attaches a
 * FolderListAdapter and then fills it with the ImageBucketEntity list read from the "contentList"
 * intent extra. initListeners creates the adapter, so it must run before initData, which uses it.
 */
package com.fenlazo.market.appbase.photo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.photo.adapter.FolderListAdapter;
import com.fenlazo.market.appbase.photo.entity.ImageBucketEntity;

import java.util.List;

/**
 * 相册列表
 */
public class FolderActivity extends BaseActivity {

    /** 相册展示列表 */
    private ListView listView;
    private FolderListAdapter folderAdapter;


    @Override
    protected void initParams() {
        setCenterTitle("选择相册");
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initListeners() {
        folderAdapter = new FolderListAdapter(getCurrentActivity());
        listView.setAdapter(folderAdapter);
    }

    @Override
    public void initData() {
        // Unchecked cast of a serializable extra; the caller has to put a serializable List of
        // ImageBucketEntity under the "contentList" key.
        List<ImageBucketEntity> list = (List<ImageBucketEntity>) getIntent().getSerializableExtra("contentList");
        folderAdapter.setData(list);
    }

    @Override
    protected Activity getCurrentActivity() {
        return FolderActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_folder);
        initParams();
        initViews();
        initListeners();
        initData();
    }

}
