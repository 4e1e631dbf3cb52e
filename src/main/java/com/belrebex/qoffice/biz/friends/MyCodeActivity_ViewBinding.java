/*
 * Butter Knife binding for MyCodeActivity. The constructor looks up nine views by id and casts
 * them into the activity's fields; it fails if an id is missing or a view has the wrong type. The
 * save button is not stored in the activity. It only gets a debouncing click listener that calls
 * saveClick, and the view is kept here so unbind can remove it. The share icons get no click
 * wiring here, because bindViews attaches them through setIconClickListener. unbind nulls the
 * fields, listener and target, and throws if called a second time.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.uban.R;

public class MyCodeActivity_ViewBinding<T extends MyCodeActivity> implements Unbinder {
    protected T target;

    /**
     * The save view, kept only so unbind can detach its click listener.
     */
    private View view2131757182;

    public MyCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup casts to the field's type, so a layout view of another class fails here at
        // bind time rather than later.
        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.my_code_image, "field 'mCodeView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.heand_name, "field 'mNameView'", TextView.class);
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mAvatarView'", AvatarImageView.class);
        target.ivUban = Utils.findRequiredViewAsType(source, R.id.share_uban, "field 'ivUban'", IconView.class);
        target.ivQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'ivQQ'", IconView.class);
        target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'ivWeChat'", IconView.class);
        target.ivMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'ivMoment'", IconView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.code_group_avatar, "field 'mGridView'", GroupAvatarListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.code_save, "method 'saveClick'");
        view2131757182 = view;
        // Drops rapid repeat clicks so saveClick does not write several copies of the image from
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a repeated call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCodeView = null;
        target.mNameView = null;
        target.mAvatarView = null;
        target.ivUban = null;
        target.ivQQ = null;
        target.ivWeChat = null;
        target.ivMoment = null;
        target.mTitleView = null;
        target.mGridView = null;

        // Removing the listener drops the anonymous listener's reference to the activity held by
        // the save view.
        view2131757182.setOnClickListener(null);
        view2131757182 = null;

        this.target = null;
    }
}
