/*
 * Applies a src skin attribute by setting the skinned drawable for refId on an ImageView.
 */
package com.belrebex.skinlibrary.attr;

import android.view.View;
import android.widget.ImageView;

import com.belrebex.skinlibrary.attr.factory.SkinAttr;
import com.belrebex.skinlibrary.loader.SkinManager;

public class ImageAttr extends SkinAttr
{
    @Override
    public void apply(View view)
    {
        // Views that are not ImageViews are left unchanged.
        if (view instanceof ImageView)
        {
            ImageView ivSrc = (ImageView) view;
            ivSrc.setImageDrawable(SkinManager.getInstance().getDrawable(refId));
        }

    }
}
