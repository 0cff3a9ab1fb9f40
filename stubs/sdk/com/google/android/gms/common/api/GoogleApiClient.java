// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, under the obfuscated
// method names the caller uses (Builder.a = addApi, Builder.b = build, c = connect, d = disconnect). A service:
// connecting reaches nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	public static class Builder {

		public Builder(Context context) {
		}

		/** addApi(Api) */
		public Builder a(Api api) {
			return this;
		}

		/** build() */
		public GoogleApiClient b() {
			return new GoogleApiClient();
		}
	}

	/** connect() */
	public void c() {
	}

	/** disconnect() */
	public void d() {
	}
}
