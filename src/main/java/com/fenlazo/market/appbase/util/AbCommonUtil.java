/*
 * Copies text to the system clipboard through the older text ClipboardManager, and holds one
 * shared, mutable SD-card status that starts as available.
 */
package com.fenlazo.market.appbase.util;

import android.content.Context;
import android.text.ClipboardManager;

public class AbCommonUtil {
	
	public static void copyText(Context context,String textHasSpace){
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(textHasSpace);
	}
	
	/**
	 * Static, so every caller shares it; nothing here changes it.
	 */
	public static MountStatuds mountStatus = MountStatuds.SD_CARD_AVAILABLE;
	
	public enum MountStatuds{
		SD_CARD_AVAILABLE,
		SD_CARD_NOT_AVAILABLE,
		SD_CARD_SPACE_NOT_ENOUGH,
	}
}
