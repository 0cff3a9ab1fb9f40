/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.fenlazo.market.easemob.chatuidemo.utils;

public class EMChatManagerUtil {
}
