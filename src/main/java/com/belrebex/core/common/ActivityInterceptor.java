/*
 * Contract for an object that first tests whether it can act on an activity, then acts on it.
 */
package com.belrebex.core.common;

import android.app.Activity;

public interface ActivityInterceptor {
    public boolean canHandle(Activity activity);

    public void handle(Activity activity);
}
