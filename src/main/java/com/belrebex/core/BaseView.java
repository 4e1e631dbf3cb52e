package com.belrebex.core;

/**
 * What every presenter may ask of its screen: a loading state and an error message.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showError(String message);
}
