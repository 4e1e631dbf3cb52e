/*
 * Renders text in an icon font loaded from the application assets, so glyph strings display as
 * icons. One typeface is cached in a static field and shared through getFace by every instance and
 * subclass. Each constructor applies it and then reads the bold flag, which onDraw turns into fake
 * bold on the paint.
 */
package com.belrebex.core.widget.fonticon;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.BaseApplication;

public class FontIcon extends TextView {
    private static Typeface typeface;
    private boolean bold = false;

    /**
     * Reloads when the cache is empty or holds DEFAULT, so a failed load is retried on the next
     * call instead of being kept.
     */
    static Typeface getFace() {
        if (typeface == null || typeface == Typeface.DEFAULT) {
            typeface = loadTypeface();
        }
        return typeface;
    }

    public FontIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(getFace());
        setIncludeFontPadding(true);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FontIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(getFace());
        setIncludeFontPadding(true);
        initAttributes(context, attrs);
    }

    /**
     * Any failure while reading the asset falls back to DEFAULT instead of letting view
     * construction fail.
     */
    private static Typeface loadTypeface() {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "font/iconfont.ttf");
        } catch (Throwable e) {
            tf = Typeface.DEFAULT;
        }
        return tf;
    }

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontIcon);
        bold = a.getBoolean(R.styleable.FontIcon_bold, false);
        a.recycle();
    }

    /**
     * Fake bold is set on the paint just before drawing. bold changes only in initAttributes, so
     * the flag is never cleared.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bold) {
            getPaint().setFakeBoldText(true);
        }
        super.onDraw(canvas);
    }

}
