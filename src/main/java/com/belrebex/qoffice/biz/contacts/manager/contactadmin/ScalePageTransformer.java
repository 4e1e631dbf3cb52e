package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shows the current admin card at full size and the cards beside it smaller and fainter, scaled
 * by how far they are from the centre.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
