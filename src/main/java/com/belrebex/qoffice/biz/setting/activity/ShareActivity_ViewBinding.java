/*
 * Binds ShareActivity's four share icons and its QR image view from a root view, and clears them
 * again on unbind. Each lookup uses Utils.findRequiredViewAsType, which throws for a missing or
 * mistyped view rather than leaving a field null.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.uban.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
    protected T target;

    public ShareActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
        target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
        target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
        target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
        target.erweima = Utils.findRequiredViewAsType(source, R.id.scanIcon, "field 'erweima'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the views after unbinding.
        target.ivUban = null;
        target.ivQQ = null;
        target.ivWeChat = null;
        target.ivMoment = null;
        target.erweima = null;

        this.target = null;
    }
}
