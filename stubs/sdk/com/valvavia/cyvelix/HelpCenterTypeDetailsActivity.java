// Stand-in for the customer-service SDK's help-centre document screen: the document's title and content
// (from the stand-in help centre of HelpCenterPresenterImpl), by the "id" and "title" the list passes.
package com.valvavia.cyvelix;

import android.widget.TextView;

import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.mvp.helpcenter.presenter.HelpCenterPresenterImpl;

public class HelpCenterTypeDetailsActivity extends BaseActivity {

    @Override
    protected String getLayoutName() {
        return "kf5_activity_help_center_details";
    }

    @Override
    protected void initData() {
        hideTitleRight();
        setTitleText(getIntent().getStringExtra("title"));
        HelpCenterItem document = HelpCenterPresenterImpl.findDocument(getIntent().getStringExtra("id"));
        TextView content = (TextView) findViewByName("kf5_help_center_details_content");
        content.setText(document != null ? document.getContent() : "");
    }
}
