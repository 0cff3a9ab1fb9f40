// Stand-in for the customer-service SDK's entry (com.cyvelix.init.CYVELIXConfig): startZaldaRixActivity opens the
// SDK's chat screen (ZaldaRixActivity, a stand-in that shows what is sent).
package com.cyvelix.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.ZaldaRixActivity;

public enum CYVELIXConfig {
    INSTANCE;

    public void startZaldaRixActivity(Context context) {
        Intent intent = new Intent(context, ZaldaRixActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
