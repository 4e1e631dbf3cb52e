package com.belrebex.core;

/**
 * Marker for a screen handed to a presenter that casts it to its own contract view.
 */
public interface MvpView {
}
