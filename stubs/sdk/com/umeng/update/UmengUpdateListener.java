// Stand-in for Umeng update's com.umeng.update.UmengUpdateListener: told the outcome of an update check
// (updateStatus 0: an update, 1: none).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
