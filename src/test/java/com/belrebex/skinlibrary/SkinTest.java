/*
 * Robolectric tests of the skin library, run on a plain Application. The first checks the custom
 * skin path: it starts at SkinConfig.DEFAULT_SKIN, is kept after a reload, and returns to the
 * default after restoreDefaultSkin. The second checks that AttrFactory.create hands out a fresh
 * TextColorAttr, and that attributes applied without a skin take the app's own text and background
 * colours.
 */
package com.belrebex.skinlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.belrebex.skinlibrary.attr.TextColorAttr;
import com.belrebex.skinlibrary.attr.factory.AttrFactory;
import com.belrebex.skinlibrary.attr.factory.SkinAttr;
import com.belrebex.skinlibrary.config.SkinConfig;
import com.belrebex.skinlibrary.loader.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinTest {

    @Test
    public void theChosenSkinPathIsKeptAndAMissingSkinFileLeavesTheAppResources() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(SkinConfig.DEFAULT_SKIN, SkinConfig.getCustomPath(context));
        SkinManager manager = SkinManager.getInstance();
        manager.init(context);
        // The path is stored through SkinConfig with the context and then picked up by reloadSkin.
        SkinConfig.setCustomPath(context, "theme.skin");
        manager.reloadSkin();
        assertTrue(manager.isUsingCustomSkin());
        // The stored path alone makes isUsingCustomSkin true, while isExternalSkin stays false, so
        // no skin outside the app's resources is in use.
        assertFalse(manager.isExternalSkin());
        manager.restoreDefaultSkin();
        assertEquals(SkinConfig.DEFAULT_SKIN, SkinConfig.getCustomPath(context));
        assertFalse(manager.isUsingCustomSkin());
    }

    @Test
    public void attributesAreMadeNewAndApplyTheAppColourWithoutASkin() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SkinManager.getInstance().init(context);
        // Resetting to the default skin on the shared SkinManager means the colours below come
        // from the app whatever an earlier test set.
        SkinManager.getInstance().restoreDefaultSkin();
        SkinAttr attr = AttrFactory.create("textColor", android.R.color.holo_red_dark, "holo_red_dark", "color");
        assertTrue(attr instanceof TextColorAttr);
        // create returns a new object, not the prototype registered under "textColor", so applying
        // it cannot change the shared entry.
        assertTrue(attr != AttrFactory.factories.get("textColor"));
        TextView view = new TextView(context);
        attr.apply(view);
        assertEquals(context.getResources().getColor(android.R.color.holo_red_dark), view.getCurrentTextColor());

        SkinAttr background = AttrFactory.create("background", android.R.color.black, "black", "color");
        View plain = new View(context);
        background.apply(plain);
        // A colour resource set as a background becomes a ColorDrawable, whose colour is read back
        // directly.
        assertEquals(Color.BLACK, ((ColorDrawable) plain.getBackground()).getColor());
    }
}
