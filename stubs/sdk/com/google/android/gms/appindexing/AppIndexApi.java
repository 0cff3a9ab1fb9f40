// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi, under the obfuscated names
// the caller uses (a = start, b = end): reports that the user began / ended an action.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

	/** start(GoogleApiClient, Action) */
	void a(GoogleApiClient client, Action action);

	/** end(GoogleApiClient, Action) */
	void b(GoogleApiClient client, Action action);
}
