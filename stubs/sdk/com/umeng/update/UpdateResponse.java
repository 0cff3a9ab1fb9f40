// Stand-in for Umeng update's com.umeng.update.UpdateResponse: the details of an update (the stand-in never has
// one, so it is never made).
package com.umeng.update;

public class UpdateResponse {
}
