/*
 * Recolors a view's background, or any drawable, with a color resource; only shape, gradient and
 * plain color drawables get their fill changed.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

public class BackgroundTinter {
    public static void tintBackground(View view, int colorResid, Context context) {
        tintDrawable(view.getBackground(), colorResid, context);
    }

    public static void tintDrawable(Drawable background, int colorResid, Context context) {
        // mutate() is called before setting the color so the change lands on this drawable's own
        // state and not on state it may share with other drawables loaded from the same resource;
        // any other drawable type, and null, match no branch and are left as they are.
        if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background.mutate()).getPaint().setColor(context.getResources().getColor(colorResid));
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(context.getResources().getColor(colorResid));
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background.mutate()).setColor(context.getResources().getColor(colorResid));
            }
    }
}
