/*
 * Produces a fresh random UUID string each call, to be used as a session identifier.
 */
package com.fenlazo.libs.core.utils;

import java.util.UUID;

public class SessionUtils {
	public static String getSession() {
		String uuid = UUID.randomUUID().toString();
		return uuid;
	}
}
