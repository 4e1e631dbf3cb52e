/*
 * Applies a background skin attribute by looking up the current skin value for refId and refType.
 */
package com.belrebex.skinlibrary.attr;

import android.view.View;

import com.belrebex.skinlibrary.attr.factory.SkinAttr;
import com.belrebex.skinlibrary.loader.SkinManager;
import com.belrebex.skinlibrary.model.SkinValue;

/**
 * <p>描述：背景属性，包括颜色、透明度、图片</p>
 */
public class BackgroundAttr extends SkinAttr
{
    @Override
    public void apply(View view)
    {
        SkinValue sv = SkinManager.getInstance().getSkinValue(refId,refType);
        // A "color" value sets a solid color; every other type is applied as a drawable.
        if (sv.getType().equals("color")){
            view.setBackgroundColor(sv.getColor());
        }else {
            view.setBackgroundDrawable(sv.getDrawable());
        }
    }

}
