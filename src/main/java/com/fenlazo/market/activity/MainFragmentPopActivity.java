/*
 * Shows a two-step guide overlay that the user steps through with two buttons. The first button
 * swaps the first guide image for the scan-code hint and the second button, and the second button
 * closes the screen. Any click stores the "show_mainfragment_popup" flag. The back key is kept
 * from closing the guide.
 */
package com.fenlazo.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenlazo.market.R;
import com.fenlazo.market.appbase.util.PreferenceUtil;

public class MainFragmentPopActivity extends Activity implements View.OnClickListener {

    private ImageView firstGuideImage;

    private ImageView scanCodeHint;
    private ImageView knowButton;
    private ImageView knowSecondButton;

    private void findGuideViews() {
        scanCodeHint = (ImageView) this.findViewById(R.id.ic_mainfragment_guide_scan_code);
        knowSecondButton = (ImageView) this.findViewById(R.id.ic_mainfragment_guide_know_sec);
        firstGuideImage = (ImageView) this.findViewById(R.id.ic_mainfragment_guide_first);
        knowButton = (ImageView) this.findViewById(R.id.ic_mainfragment_guide_know);
    }

    private void bindClickListeners() {
        knowButton.setOnClickListener(this);
        knowSecondButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The flag is stored before the switch, so it is already set after the first step even if
        // the second is never reached.
        PreferenceUtil.putBoolean(this, "show_mainfragment_popup", true);
        switch (v.getId()) {
            // The first step hides its image and button and reveals the second step in the same
            // screen.
            case R.id.ic_mainfragment_guide_know:
                firstGuideImage.setVisibility(View.GONE);
                knowButton.setVisibility(View.GONE);
                scanCodeHint.setVisibility(View.VISIBLE);
                knowSecondButton.setVisibility(View.VISIBLE);
                break;
            case R.id.ic_mainfragment_guide_know_sec:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfragment_pop);
        findGuideViews();
        bindClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super keeps the back key from reaching the default handling,
        // so back does not dismiss the guide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
