package com.belrebex.core;

/**
 * Marker for the host (activity or fragment) that the task module's presenters are built for.
 * Dagger provides it to the presenters, which cast it to their own view contract.
 */
public interface WorkbenchPresenter {
}
