package com.belrebex.qoffice.biz.trail.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of a list: shows its progress while a further page loads, and takes no
 * second tap meanwhile (the adapter sets the footer's text and clickability when it rebinds).
 */
public class LoadMoreView {
    private final TextView txtLoad;
    private final ProgressBar progressBar;

    public LoadMoreView(TextView txtLoad, ProgressBar progressBar) {
        this.txtLoad = txtLoad;
        this.progressBar = progressBar;
    }

    public void showLoad() {
        progressBar.setVisibility(View.VISIBLE);
        txtLoad.setClickable(false);
    }

    public void hideLoad() {
        progressBar.setVisibility(View.GONE);
    }
}
