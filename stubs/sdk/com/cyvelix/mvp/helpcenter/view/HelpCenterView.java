// Stand-in for the customer-service SDK's help-centre view: the presenter's answers (called on a worker thread).
package com.cyvelix.mvp.helpcenter.view;

import com.cyvelix.model.HelpCenterItem;

import java.util.List;

public interface HelpCenterView {
    /**
     * @param code     0 success
     * @param nextPage the next page, -100 when there is none
     */
    void onLoadResult(int code, String message, int nextPage, List<HelpCenterItem> data);

    void onRequestError();
}
