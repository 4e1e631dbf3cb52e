/*
 * Connects DownloadActivity's four annotated view fields to the inflated layout and sends clicks
 * on the download, cancel and retry buttons to its onClick. The clickable views are kept so that
 * unbind can remove their listeners and clear the fields.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
    protected T target;

    private View viewBtnDownload;
    private View viewBtnCancle;
    private View viewReDownload;

    public DownloadActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the text names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageView.class);
        viewBtnDownload = view;
        // The debouncing listener drops further clicks until the main thread has handled the
        // first, so a double tap does not start two transfers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
        target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", ImageView.class);
        viewBtnCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view gets no click listener, so no reference to it is kept.
        target.layoutProgressbar = Utils.findRequiredViewAsType(source, R.id.layout_progressbar, "field 'layoutProgressbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.re_download, "field 'reDownload' and method 'onClick'");
        target.reDownload = Utils.castView(view, R.id.re_download, "field 'reDownload'", Button.class);
        viewReDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.btnDownload = null;
        target.btnCancle = null;
        target.layoutProgressbar = null;
        target.reDownload = null;

        viewBtnDownload.setOnClickListener(null);
        viewBtnDownload = null;
        viewBtnCancle.setOnClickListener(null);
        viewBtnCancle = null;
        viewReDownload.setOnClickListener(null);
        viewReDownload = null;

        this.target = null;
    }
}
