// Stand-in for the customer-service SDK's hook an app may give to supply the help centre's search box.
package com.cyvelix.config.custom;

import android.app.Activity;
import android.widget.EditText;

public interface SearchLayoutProvider {
    void createSearchLayout(Activity activity, SearchLayoutListener listener);

    EditText getSearchEditText();
}
