// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex, under the obfuscated names the
// caller uses (a = API, c = AppIndexApi). A service: the reported actions go nowhere.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

	/** API */
	public static final Api a = new Api();

	/** AppIndexApi */
	public static final AppIndexApi c = new AppIndexApi() {
		@Override
		public void a(GoogleApiClient client, Action action) {
		}

		@Override
		public void b(GoogleApiClient client, Action action) {
		}
	};

	private AppIndex() {
	}
}
