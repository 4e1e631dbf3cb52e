/*
 * Maps a layout attribute name to a prototype SkinAttr and creates a new attribute from it, filled
 * with the referenced resource's id, entry name and type.
 */
package com.belrebex.skinlibrary.attr.factory;

import com.belrebex.skinlibrary.attr.BackgroundAttr;
import com.belrebex.skinlibrary.attr.ImageAttr;
import com.belrebex.skinlibrary.attr.TextColorAttr;
import com.belrebex.skinlibrary.util.SkinLogger;

import java.util.HashMap;

public class AttrFactory {
    private static String TAG = "AttrFactory";

    /**
     * Holds one prototype each for background, textColor and src; isSupported checks exactly this
     * key set.
     */
    public static HashMap<String, SkinAttr> factories = new HashMap<>();

    static {
        factories.put("background", new BackgroundAttr());
        factories.put("textColor", new TextColorAttr());
        factories.put("src", new ImageAttr());
    }

    public static SkinAttr create(String attrName, int refId, String entryName, String typeName) {
        SkinLogger.log(TAG, "attrName:" + attrName);
        SkinAttr mSkinAttr = factories.get(attrName).newInstance();
        if (mSkinAttr == null) {
            return null;
        }

        // Fills in the fields that the apply methods later read as refId and refType; for example,
        // textColor with type "color" makes TextColorAttr recolor the text.
        mSkinAttr.attrName = attrName;
        mSkinAttr.refId = refId;
        mSkinAttr.refName = entryName;
        mSkinAttr.refType = typeName;

        return mSkinAttr;
    }

    public static boolean isSupported(String attrName) {
        return factories.containsKey(attrName);
    }
}
