// Stand-in for AMap (Gaode) search's com.amap.api.services.poisearch.PoiItemDetail: the details of a place
// (a listener parameter only; the stand-in search never sends one).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
