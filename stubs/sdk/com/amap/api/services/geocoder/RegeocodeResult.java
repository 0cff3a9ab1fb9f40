// Stand-in for AMap (Gaode) search's com.amap.api.services.geocoder.RegeocodeResult: the answer to a reverse
// geocode search (a listener parameter only; the stand-in never runs one).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
