// Stand-in for Google Play services' com.google.android.gms.appindexing.Thing, under the obfuscated names the
// caller uses (Builder.c = setName, Builder.b(Uri) = setUrl, Builder.b() = build). Holds its values.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

	public static class Builder {

		private String name;
		private Uri url;

		/** setName(String) */
		public Builder c(String name) {
			this.name = name;
			return this;
		}

		/** setUrl(Uri) */
		public Builder b(Uri url) {
			this.url = url;
			return this;
		}

		/** build() */
		public Thing b() {
			return new Thing(name, url);
		}
	}

	public final String name;
	public final Uri url;

	Thing(String name, Uri url) {
		this.name = name;
		this.url = url;
	}
}
