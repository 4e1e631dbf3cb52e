/*
 * Wires CommentActivity's fields and click handlers to views in its inflated layout. The
 * constructor looks up each required view by id, fills six fields, and attaches debouncing
 * listeners that send clicks from four buttons to onClick and from the input area to
 * handleKeyboard. The clicked views are kept in fields so that unbind can detach their listeners.
 * unbind clears every field and the target, and a second call throws.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {

    private View backView;
    private View completeView;
    private View pictureView;
    private View diskView;
    private View keyboardView;
    protected T target;


    /**
     * Each lookup fails with an exception naming the field or method when the id is missing from
     * the layout.
     */
    public CommentActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'mEdtContent'", EditText.class);
        target.mLlAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'mLlAttachment'", LinearLayout.class);
        target.mRlCountHint = Utils.findRequiredView(source, R.id.rl_count_hint, "field 'mRlCountHint'");
        target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
        target.mDividerAttach = Utils.findRequiredView(source, R.id.divider_attach, "field 'mDividerAttach'");
        target.title = Utils.findRequiredViewAsType(source, com.belrebex.mail.R.id.title, "field 'title'", TextView.class);

        View view;
        backView = view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        // A DebouncingOnClickListener ignores further clicks until the current one has been
        // handled, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        completeView = view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        pictureView = view = Utils.findRequiredView(source, R.id.btn_picture, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound even though onCreate may hide this button; a hidden view keeps its listener.
        diskView = view = Utils.findRequiredView(source, R.id.btn_disk, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        keyboardView = view = Utils.findRequiredView(source, R.id.second_rela, "method 'handleKeyboard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleKeyboard();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, and that state is reported as an error.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mEdtContent = null;
        target.mLlAttachment = null;
        target.mRlCountHint = null;
        target.mTextCount = null;
        target.mDividerAttach = null;
        target.title = null;

        // Removing the listeners stops these views from holding a reference to the activity
        // through the anonymous classes.
        backView.setOnClickListener(null);
        backView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        pictureView.setOnClickListener(null);
        pictureView = null;
        diskView.setOnClickListener(null);
        diskView = null;
        keyboardView.setOnClickListener(null);
        keyboardView = null;
        this.target = null;
    }
}
