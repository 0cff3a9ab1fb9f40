/*
 * Defines one permission name string as a constant in a nested class.
 */
package com.fenlazo.market;

public final class Manifest
{
	public static final class permission
	{
		public static final String market = "getui.permission.GetuiService.com.fenlazo.market";
	}
}
