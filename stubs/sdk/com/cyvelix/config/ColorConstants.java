// Stand-in for the customer-service SDK's default text colours, read by the app's FeedBack*UIConfig constructors.
package com.cyvelix.config;

import android.graphics.Color;

public class ColorConstants {
    public static final int ATTACHMENT_NAME_TEXT_COLOR = Color.parseColor("#333333");
    public static final int REMOVE_TEXT_COLOR = Color.parseColor("#E74C3C");
    public static final int CONTENT_TEXT_COLOR = Color.parseColor("#333333");
    public static final int HINT_TEXT_COLOR = Color.parseColor("#999999");
}
