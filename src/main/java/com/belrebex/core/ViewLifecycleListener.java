package com.belrebex.core;

/**
 * A view that holds registrations tied to its host activity. The activity calls onViewDestroy once
 * while it is destroyed (AppBaseActivity.notifyLifecycleListener).
 */
public interface ViewLifecycleListener {
    void onViewDestroy();
}
