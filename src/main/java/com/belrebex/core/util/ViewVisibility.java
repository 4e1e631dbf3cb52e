package com.belrebex.core.util;

import android.view.View;

/**
 * Provides a static method to restore a view's visibility from the preferences store, and another one to save the
 * visible state of a view
 */

public class ViewVisibility {
    /**
     * A view with no saved entry, or with no logged-in user, is shown. A stored false hides it
     * with GONE.
     */
    public static void restoreVisibility(View view, String id) {
        if (view != null) {
            if (PrefsStore.getInstance().getBooleanOrDefault(id,true)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a visible view is recorded, and nothing here ever stores true again.
     */
    public static void hideAndSave(View view, String id) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            PrefsStore.getInstance().putBoolean(id, false);
            view.setVisibility(View.GONE);
        }
    }

}
