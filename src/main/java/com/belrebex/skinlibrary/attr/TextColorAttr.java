/*
 * Sets the text color of a TextView from the active skin's color for refId.
 */
package com.belrebex.skinlibrary.attr;

import android.view.View;
import android.widget.TextView;

import com.belrebex.skinlibrary.attr.factory.SkinAttr;
import com.belrebex.skinlibrary.loader.SkinManager;

/**
 * <p>描述：字体颜色属性</p>
 */
public class TextColorAttr extends SkinAttr
{
    @Override
    public void apply(View view)
    {
        if (view instanceof TextView)
        {
            TextView tv = (TextView) view;
            // Only color references are applied; any other refType, and any view that is not a
            // TextView, is ignored.
            if ("color".equals(refType))
            {
                int c = SkinManager.getInstance().getColor(refId);
                tv.setTextColor(c);
            }
        }
    }
}
