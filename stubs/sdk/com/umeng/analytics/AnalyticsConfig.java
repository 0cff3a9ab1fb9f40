// Stand-in for Umeng analytics' com.umeng.analytics.AnalyticsConfig (a service: the channel is only kept).
package com.umeng.analytics;

public final class AnalyticsConfig {

	private static String channel;

	private AnalyticsConfig() {
	}

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
