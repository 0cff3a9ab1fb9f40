// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names an API a GoogleApiClient is
// built with (AppIndex.a). A service: nothing behind it.
package com.google.android.gms.common.api;

public final class Api {
}
