// Stand-in for the customer-service SDK's holder of the UI configs an app may set; the app sets none, so the
// help centre gets null and uses its defaults.
package com.cyvelix.config;

public class UIConfigHolder {
    private static HelpCenterUIConfig helpCenterUIConfig;

    public static HelpCenterUIConfig getHelpCenterUIConfig() {
        return helpCenterUIConfig;
    }
}
