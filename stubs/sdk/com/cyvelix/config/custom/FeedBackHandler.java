// Stand-in for the customer-service SDK's hook an app may give to open its own feedback screen.
package com.cyvelix.config.custom;

import android.app.Activity;

public interface FeedBackHandler {
    void openFeedBack(Activity activity);
}
