package com.fenlazo.market.presentation.presenter;

import com.fenlazo.market.module.dal.netword.Page;
import com.fenlazo.market.module.dal.netword.Status;

import java.util.List;

/**
 * Presenter接口
 *
 */
public interface BasePresenterCallback {
    /**
     * 结果返回接口
     * @param obj 对象
     * @param status 请求的状态
     * @param page  分页
     */
    void ResutCallback(Object obj, Status status, Page page, List<String> resontList);

    /**
     * Both presenters forward onStart and onError unchanged from the biz layer to this callback.
     */
    void onStart();

    void onError(int code);
}
