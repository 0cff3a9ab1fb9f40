// Stand-in for the customer-service SDK's (com.cyvelix) base of the screens' UI configs: the app's UIConfig classes
// (ChatActivityUIConfig, FeedBack*UIConfig) extend it and are Serializable through it.
package com.cyvelix.config;

import java.io.Serializable;

public class BaseActivityUIConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
