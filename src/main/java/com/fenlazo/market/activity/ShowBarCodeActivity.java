/*
 * Shows a barcode for the "barcodeStr" extra over a background image, with a close button, all
 * built in code with margins scaled to screen width. The bitmap is looked up in the application
 * cache by its string, encoded only on a miss, and then stored back. If no bitmap can be made, the
 * logo image is shown in its place.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.ScreenUtil;
import com.fenlazo.market.appbase.util.zxing.QrCodeUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.view.widgets.LargeTouchableAreasImageButton;

public class ShowBarCodeActivity extends Activity {

	/**
	 * Encodes the barcode at 67% of screen width using integer division; a 720 px screen gives 482
	 * px. An encoding error is printed and null is returned, which onCreate turns into the logo.
	 */
	private Bitmap createBarCodeBitmap(String source) {
		Bitmap bitmap = null;
		try {
			int width = ScreenUtil.getScreenWidth(this) * 67 / 100;
			bitmap = QrCodeUtil.encodeBarCode(source, width);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String barcodeStr = intent.getStringExtra("barcodeStr");
		RelativeLayout rootView = new RelativeLayout(this);
		int screenWidth = ScreenUtil.getScreenWidth(this);

		ImageView bgImage = new ImageView(this);
		bgImage.setImageResource(R.drawable.ic_barcode_bg);
		RelativeLayout.LayoutParams bgImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bgImageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The top margin is 20% of screen width: 144 px on a 720 px screen.
		bgImageLayoutParams.topMargin = screenWidth * 20 / 100;
		bgImage.setLayoutParams(bgImageLayoutParams);
		rootView.addView(bgImage, bgImageLayoutParams);

		LargeTouchableAreasImageButton closeImage = new LargeTouchableAreasImageButton(this);
		// Removing the button background leaves only the close icon visible.
		closeImage.setBackgroundDrawable(null);
		closeImage.setContentDescription("关闭");
		RelativeLayout.LayoutParams closeImageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Both margins scale with width: 108 px from the right and 259 px from the top on a 720 px
		// screen.
		closeImageLayoutParams.rightMargin = screenWidth * 15 / 100;
		closeImageLayoutParams.topMargin = screenWidth * 36 / 100;
		closeImage.setLayoutParams(closeImageLayoutParams);
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		closeImage.setImageResource(R.drawable.ic_barcode_close);
		rootView.addView(closeImage, closeImageLayoutParams);

		Bitmap bitmap = null;
		// An empty string skips the cache lookup but still goes through encoding and the put
		// below.
		if (!TextUtils.isEmpty(barcodeStr)) {
			bitmap = (Bitmap) MyAppLication.getCache().get(barcodeStr);
		}
		if (bitmap == null) {
			bitmap = createBarCodeBitmap(barcodeStr);
			MyAppLication.getCache().put(barcodeStr, bitmap);
		}
		// Centred in the parent, so the barcode's position does not depend on the background's top
		// margin.
		ImageView image = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		image.setLayoutParams(layoutParams);

		rootView.addView(image, layoutParams);
		if (bitmap == null) {
			image.setImageResource(R.drawable.fenlazo_logo);
		} else {
			image.setImageBitmap(bitmap);
		}
		setContentView(rootView);
	}

}
