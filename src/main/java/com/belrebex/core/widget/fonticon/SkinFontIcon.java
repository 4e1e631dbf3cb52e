/*
 * Lets icon-font views switch at runtime between the default and an alternate icon font. A static
 * typeface and type name are shared by all instances and restored from stored preferences when the
 * class loads. Instances created in a SwipeBackActivity listen on the default EventBus and reapply
 * the shared typeface when an EventChangeIconFont arrives. They unregister when the activity
 * reports view destruction.
 */
package com.belrebex.core.widget.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrebex.component.BaseApplication;
import com.belrebex.core.ViewLifecycleListener;
import com.belrebex.core.eventbus.EventChangeIconFont;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SkinFontIcon extends FontIcon implements ViewLifecycleListener {
    private static String currentType;
    private static Typeface currentTypeface = getFace();
    public static Map<String, String> fontFiles = new HashMap<String, String>() {
        {
            put("default", "font/iconfont.ttf");
            put("newYear", "font/iconfont1.ttf");
        }
    };

    static {
        currentType = PrefsStore.getInstance().getStringOrDefault("font_icon_type", "default");
        if (!currentType.equals("default")) {
            applyFontType(currentType);
        }
    }

    /**
     * Unknown types return false and change nothing. A known type sets the typeface, records the
     * type and writes the choice to preferences, so the next class load restores it.
     */
    private static boolean applyFontType(String fontType) {
        String fontFile = fontFiles.get(fontType);
        if (!TextUtils.isEmpty(fontFile)) {
            if (fontType.equals("default")) {
                currentTypeface = FontIcon.getFace();
            } else {
                currentTypeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), fontFile);
            }
            currentType = fontType;
            PrefsStore.getInstance().putStringNow("font_icon_type", fontType);
            return true;
        } else {
            return false;
        }
    }

    public SkinFontIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinFontIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Subscribing only when this lifecycle listener can be registered pairs each EventBus
        // register with the unregister in onViewDestroy. Views in other contexts never receive
        // font-change events.
        if (context instanceof SwipeBackActivity) {
            ((SwipeBackActivity) context).registerViewLifecycleListener(this);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Applies whatever currentTypeface holds when the event is delivered on the main thread; the
     * event's contents are not read.
     */
    public void onEventMainThread(EventChangeIconFont event) {
        setTypeface(currentTypeface);
    }

    @Override
    public void onViewDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
