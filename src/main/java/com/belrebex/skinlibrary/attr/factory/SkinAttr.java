package com.belrebex.skinlibrary.attr.factory;

import android.view.View;

/**
 * One attribute of a view that follows the skin (its background, text colour or image): which
 * attribute, and which resource it refers to by id, entry name and type ("color", "drawable").
 */
public abstract class SkinAttr implements Cloneable {
    /** The attribute name, such as "background". */
    public String attrName;
    /** The id of the resource in the app. */
    public int refId;
    /** The entry name of the resource, such as "c_brand". */
    public String refName;
    /** The type name of the resource, such as "color". */
    public String refType;

    /**
     * Sets the skin's value of the resource on the view.
     */
    public abstract void apply(View view);

    /**
     * A new, empty attribute of the same kind.
     */
    public SkinAttr newInstance() {
        try {
            return getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return attrName + "=@" + refType + "/" + refName;
    }
}
