/*
 * Draws a row of page-indicator dots. setDotRessource has to store both drawables before
 * setNumberOfPage adds one ImageView per page, because each new dot is given the unselected
 * drawable at once. setNumberOfPage then selects page 0. After that, each selectPage call redraws
 * every dot, giving the selected drawable to the dot at that index only.
 */
package com.fenlazo.market.startanimation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DotsView extends LinearLayout {

    /**
     * Holds the dots in page order, so index i is page i; setNumberOfPage rebuilds the list.
     */
    private List<ImageView> dots;

    private int pageCount = 0;

    private int unselectedDotRes;
    private int selectedDotRes;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //called when you want to change page
    public void selectPage(int selectedPage) {

        Resources res = getResources();
        for(int i=0; i<pageCount; i++) {
            // An index outside 0..pageCount-1, such as -1, leaves every dot unselected.
            int roundId = i == selectedPage ? selectedDotRes : unselectedDotRes;
            Drawable round = res.getDrawable(roundId);
            dots.get(i).setImageDrawable(round);
        }
    }

    //sets the selected and unselected dot drawables
    public void setDotRessource(int selectedDot, int unselectedDot) {
        selectedDotRes = selectedDot;
        unselectedDotRes = unselectedDot;
    }

    //dynamically creates pages
    public void setNumberOfPage(int numberOfPages) {

        // Until this runs, pageCount is 0, so selectPage loops zero times and does not touch the
        // unset list.
        pageCount = numberOfPages;
        dots = new ArrayList<ImageView>();

        for (int i=0; i<pageCount; i++) {

            ImageView img = new ImageView(getContext());
            // Reads unselectedDotRes at this moment, so the drawables have to be set before this
            // call.
            img.setImageDrawable(getResources().getDrawable(unselectedDotRes));

            LinearLayout.LayoutParams linearParam = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

            addView(img, linearParam);
            dots.add(img);
        }

        selectPage(0);
    }
}
