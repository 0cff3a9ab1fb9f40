/*
 * Shows a full-screen animated popup image that closes only when the image is tapped. A tap stores
 * the "show_main_popup" flag before finishing. The back key is kept from dismissing it.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;

public class MainPopupActivity extends Activity {

    private ImageView popupImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_pin_popup);
        popupImage = ((ImageView) findViewById(R.id.iv_main_popup));
        // The bundled image is loaded as a GIF with its source data cached on disk and cross-faded
        // in.
        Glide.with(this)
                .load(R.drawable.ic_main_popup)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(popupImage);

        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finish, so it is stored whenever the popup is closed
                // by a tap.
                PreferenceUtil.putBoolean(MainPopupActivity.this, "show_main_popup", true);
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the default handling, so a tap on the image is the way to close
        // the popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
