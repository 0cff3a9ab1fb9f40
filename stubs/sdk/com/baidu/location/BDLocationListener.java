// Stand-in for Baidu LBS's com.baidu.location.BDLocationListener: told the position found by LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
