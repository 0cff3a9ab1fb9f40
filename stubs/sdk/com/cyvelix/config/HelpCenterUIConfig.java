// Stand-in for the customer-service SDK's help-centre UI config: what HelpCenterTypeChildActivity reads of it.
package com.cyvelix.config;

import com.cyvelix.config.custom.FeedBackHandler;
import com.cyvelix.config.custom.SearchLayoutProvider;

public class HelpCenterUIConfig extends BaseActivityUIConfig {
    private static final long serialVersionUID = 1L;
    private String title;
    private boolean titleLeftVisible = true;
    private boolean titleRightVisible = true;
    private String titleRightText;
    private SearchLayoutProvider searchLayoutProvider;
    private FeedBackHandler feedBackHandler;

    public String getTitle() {
        return title;
    }

    public boolean isTitleLeftVisible() {
        return titleLeftVisible;
    }

    public boolean isTitleRightVisible() {
        return titleRightVisible;
    }

    public String getTitleRightText() {
        return titleRightText;
    }

    public SearchLayoutProvider getSearchLayoutProvider() {
        return searchLayoutProvider;
    }

    public FeedBackHandler getFeedBackHandler() {
        return feedBackHandler;
    }
}
