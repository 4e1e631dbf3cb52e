/*
 * Builds background drawables in code: rounded GradientDrawables with a fill and stroke, and
 * StateListDrawables that switch between disabled, pressed or selected, and normal looks. The
 * "FromRes" and "WithRes" variants convert dp sizes to pixels and color resource ids to color
 * ints, then pass the results to the raw builders. In those variants -1 means "not a resource" and
 * is passed through as it is, without lookup or conversion.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

import com.belrebex.component.util.DensityUtil;

public class ShapeDrawableFactory {
    public static StateListDrawable createStateList(Drawable disabledDrawable,Drawable pressedDrawable,Drawable normalDrawable){
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so disabled is added first and wins
        // over pressed, and the empty set goes last as the fallback; selected shares the pressed
        // drawable.
        bg.addState(new int[]{-android.R.attr.state_enabled},disabledDrawable);
        bg.addState(new int[]{android.R.attr.state_selected},pressedDrawable);
        bg.addState(new int[]{android.R.attr.state_pressed},pressedDrawable);
        bg.addState(new int[]{},normalDrawable);
        return bg;
    }

    //上左 上右 下左 下右
    public static GradientDrawable createCornerGradient(float tlv, float trv, float blv, float brv, int color, int strokeWidth, int storkeColor){
        // setCornerRadii wants x/y pairs clockwise from top-left, that is top-left, top-right,
        // bottom-right, bottom-left, so the bottom-right and bottom-left arguments swap places
        // here.
        float[] radii = {tlv, tlv, trv, trv, brv, brv, blv, blv};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, storkeColor);
        return gradientDrawable;
    }

    public static GradientDrawable createGradientFromRes(Context context, int tlr, int trr, int blr, int brr, int color, int strokeWidth, int eolorBorder){
        // The corner radii are always converted from dp, with no -1 check, unlike the color
        // arguments and createGradientWithRes.
        float cornerRadii1 = DensityUtil.dpToPx(context, tlr);
        float cornerRadii2 = DensityUtil.dpToPx(context, trr);
        float cornerRadii3 = DensityUtil.dpToPx(context, blr);
        float cornerRadii4 = DensityUtil.dpToPx(context, brr);
        //上左 上右 下左 下右
        return createCornerGradient(cornerRadii1, cornerRadii2, cornerRadii3, cornerRadii4,
                (color == -1) ? color : ContextCompat.getColor(context, color),
                DensityUtil.dpToPx(context, strokeWidth),
                (eolorBorder != -1)?ContextCompat.getColor(context, eolorBorder):eolorBorder);
    }

    public static GradientDrawable createUniformGradient(int cornerRadii, int color, int strokeWidth, int storkeColor){
        // One radius is used for all four corners, for both x and y.
        return createCornerGradient(cornerRadii, cornerRadii, cornerRadii, cornerRadii, color, strokeWidth, storkeColor);
    }

    public static GradientDrawable createGradientWithRes(Context context, int cornerRadii, int color, int strokeWidth, int storkeColor){
        // A -1 radius or stroke width skips dp conversion and reaches the drawable as -1.
        cornerRadii = (cornerRadii != -1)? DensityUtil.dpToPx(context, cornerRadii):cornerRadii;
        strokeWidth = (strokeWidth != -1)? DensityUtil.dpToPx(context, strokeWidth):strokeWidth;
        return createUniformGradient(cornerRadii, (color == -1) ? color : ContextCompat.getColor(context, color),strokeWidth,
                (storkeColor != -1)?ContextCompat.getColor(context, storkeColor):storkeColor);
    }

    public static StateListDrawable createStateListGradient(int cornerRadii, int strokeWidth, int disableColor, int disableStorkeColor,
                                                             int normalColor, int normalStorkeColor, int pressedColor, int pressedStorkeColor){
        // All three states share one radius and stroke width, and differ only in fill and stroke
        // colors.
        GradientDrawable disableGradient = createUniformGradient(cornerRadii, disableColor, strokeWidth, disableStorkeColor);
        GradientDrawable normalGradient = createUniformGradient(cornerRadii, normalColor, strokeWidth, normalStorkeColor);
        GradientDrawable pressedGradient = createUniformGradient(cornerRadii, pressedColor, strokeWidth, pressedStorkeColor);
        return createStateList(disableGradient, pressedGradient, normalGradient);
    }

    public static StateListDrawable createStateListFromRes(Context context, int cornerRadii, int strokeWidth, int disableColor, int disableStorkeColor,
                                                             int normalColor, int normalStorkeColor, int pressedColor, int pressedStorkeColor){
        // The -1 checks here match createGradientWithRes, so each of the eight values can be left
        // unresolved on its own.
        cornerRadii = (cornerRadii != -1)? DensityUtil.dpToPx(context, cornerRadii):cornerRadii;
        strokeWidth = (strokeWidth != -1)? DensityUtil.dpToPx(context, strokeWidth):strokeWidth;

        disableColor = (disableColor == -1) ? disableColor : ContextCompat.getColor(context, disableColor);
        disableStorkeColor = (disableStorkeColor == -1) ? disableStorkeColor : ContextCompat.getColor(context, disableStorkeColor);
        normalColor = (normalColor == -1) ? normalColor : ContextCompat.getColor(context, normalColor);
        normalStorkeColor = (normalStorkeColor == -1) ? normalStorkeColor : ContextCompat.getColor(context, normalStorkeColor);
        pressedColor = (pressedColor == -1) ? pressedColor : ContextCompat.getColor(context, pressedColor);
        pressedStorkeColor = (pressedStorkeColor == -1) ? pressedStorkeColor : ContextCompat.getColor(context, pressedStorkeColor);

        return createStateListGradient(cornerRadii, strokeWidth, disableColor, disableStorkeColor,
                normalColor, normalStorkeColor, pressedColor, pressedStorkeColor);
    }
}
