/*
 * Builds a two-column grid of member-only goods from a JSON string passed in the "json" extra.
 * initData reads the comma-separated section names in "actname". For each name it emits a
 * full-width header, followed by the goods stored under that name in "data". A status code of 1
 * shows the no-data view with its message instead. A refresh signal on the event bus redraws the
 * adapter, and the subscription is unregistered in onDestroy.
 */
package com.fenlazo.market.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.R;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.util.StringUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.listener.GoodsItemListener;
import com.fenlazo.market.presentation.adapter.GoodsListAdapter;
import com.fenlazo.market.presentation.entity.GoodsListEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.StatusEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 用户专属商品页面
 */

public class ShowExclusiveGoodActivity extends BaseActivity {
    private RecyclerView goodsRecyclerView;
    private GoodsListAdapter goodsAdapter;

    //接受上个界面传递过来的数据
    private String jsonData = null;
    /**
     * Kept so that onDestroy can unregister this same Observable from its bus key.
     */
    private Observable<String> refreshSubscription;

    @Override
    protected void initParams() {
        setDefaultStatusBar();
        setCenterTitle("会员专属商品");
    }

    @Override
    protected void initViews() {
        goodsRecyclerView = (RecyclerView)findViewById(R.id.rcv_vip_goods);

    }

    @Override
    protected void initListeners() {
        // All four callbacks are empty, so taps and load-more or refresh events on this grid
        // trigger nothing through this listener.
        goodsAdapter = new GoodsListAdapter(getCurrentActivity(), new GoodsItemListener() {
            @Override
            public void onItemClick(StatusAndPageEntity statusAndPageEntity, String sectionTitle, GoodsListEntity entity, int imgId, View socialHouseView, View imageView) {

            }

            //小标的点击事件
            @Override
            public void onSectionClick(String sectionTitle) {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {

            }
        });
        //使得section item占两份位置
        GridLayoutManager layoutManager = new GridLayoutManager(getCurrentActivity(), 2);
        // Headers take both spans and goods take one, so goods pair up two per row between
        // headers. Example: header, good, good, good gives a header row, a row of two goods, and a
        // row with one good.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return goodsAdapter.isSectionItem(position)?2:1;
            }
        });


        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setAdapter(goodsAdapter);

        // Subscribes to String events on this key. Only the exact value "refresh_goods_adapter"
        // triggers a redraw; other strings on the same key are ignored.
        refreshSubscription = EventBus.getInstance().register("refresh_goods_adapter_or_data_key",String.class);
        refreshSubscription.subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {

                if("refresh_goods_adapter".equals(s)){
                    if(goodsAdapter != null){
                        goodsAdapter.refresh();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Any exception while reading the extras or parsing, such as a missing bundle or malformed
        // JSON, is caught and reported with a data-error toast. setData is not reached in that
        // case.
        try {
            Bundle bundle = getIntent().getExtras();
            jsonData = bundle.getString("json");

            if (!StringUtil.isEmpty(jsonData)) {
                JSONObject jo = JSONObject.parseObject(jsonData);
                // Status code 1 carries a message to show in place of goods; any other code
                // continues to the goods.
                if (jo.containsKey("status")) {
                    StatusEntity se = JSONObject.parseObject(jo.get("status").toString(), StatusEntity.class);
                    if (se != null && se.getCode() == 1) {
                        showNoData(se.getMessage());
                        return;
                    }
                }
                JSONObject goodsObject = null;
                String actname = null;
                if (jo.containsKey("data")) {
                    goodsObject = jo.getJSONObject("data");
                }

                if(jo.containsKey("actname")){
                    actname = jo.getString("actname");
                }


                List<GoodsListEntity> goodsEntities = new ArrayList<>();

                // Without "actname", nothing is set on the adapter even if "data" exists. Example:
                // actname "A,B" with data {"A":[g1,g2],"B":[g3]} yields header A, g1, g2, header
                // B, g3.
                if(actname != null){
                    String[] arr = actname.split(",");
                    for(String sectionTitle : arr){

                        GoodsListEntity section = new GoodsListEntity();
                        section.isSection = true;
                        section.sectionTitle = sectionTitle;
                        goodsEntities.add(section);

                        // An empty title still gets a header but no goods, and a null parse result
                        // adds nothing.
                        if (!StringUtil.isEmpty(sectionTitle) && goodsObject != null) {
                            List<GoodsListEntity> goodsList = JSONArray.parseArray(goodsObject.getString(sectionTitle), GoodsListEntity.class);
                            if (goodsList != null) {
                                goodsEntities.addAll(goodsList);
                            }
                        }
                    }
                    goodsAdapter.setData(goodsEntities);

                }
            }
        } catch (Exception e) {
            ToastUtil.show(getCurrentActivity(), "数据异常");
        }
    }

    /**
     * initListeners must run before initData, because initData writes into the adapter created
     * there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusivegood);
        initParams();
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same key used in initListeners, so the bus stops delivering to this
        // finished screen.
        super.onDestroy();
        if(refreshSubscription != null){
            EventBus.getInstance().unregister("refresh_goods_adapter_or_data_key",refreshSubscription);
        }
    }
}
