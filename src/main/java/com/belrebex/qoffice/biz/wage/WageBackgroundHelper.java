/*
 * Gives a view the bg_line image as a background that repeats horizontally, and sets the view's
 * height to the image height.
 */
package com.belrebex.qoffice.biz.wage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.uban.R;

/**
 * 工资模块背景辅助类
 */
public class WageBackgroundHelper {

    /**
     * 应用平铺背景到View中
     *
     * @param view    要应用背景的View
     * @param context 上下文
     */
    public static void applyTiledBackground(View view, Context context) {
        // 加载背景图片
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_line);
        BitmapDrawable bd = new BitmapDrawable(bg);
        // Only the X tile mode is set, so the image repeats across the width and is drawn once
        // vertically.
        bd.setTileModeX(Shader.TileMode.REPEAT);
        bd.setDither(true);
        // The view must already have layout params, such as from inflation into a parent;
        // otherwise lp is null.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Fixing the height to the bitmap height keeps the single vertical copy from being
        // stretched.
        lp.height = bg.getHeight();
        view.setLayoutParams(lp);
        view.setBackgroundDrawable(bd);
    }
}
