/*
 * Fills a comment row holder's twelve view fields by looking up each id in the row view, and sets
 * them back to null on unbind. The constructor must run before any holder code touches those
 * fields. unbind works once per binding: the first call clears target, so a second call fails the
 * null check and throws instead of clearing anything again.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class MeetAttachmentAdapter$CommentViewHolder_ViewBinding<T extends MeetAttachmentAdapter.CommentViewHolder> implements Unbinder {
  protected T target;

  public MeetAttachmentAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of a different class, fails with an
    // exception whose message names the field string passed here. Any mismatch between the layout
    // and the holder's declared types therefore shows up when the row is created, not later during
    // binding.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_sender_avatar, "field 'avatar'", AvatarImageView.class);
    target.txtSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'txtSenderName'", TextView.class);
    target.txtPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'txtPrompt'", TextView.class);
    target.txtReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'txtReceiverName'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'txtContent'", TextView.class);
    target.mImageList = Utils.findRequiredViewAsType(source, R.id.fl_image_list, "field 'mImageList'", FlowLayout.class);
    target.mFileList = Utils.findRequiredViewAsType(source, R.id.fl_file_list, "field 'mFileList'", FlowLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'txtDate'", TextView.class);
    target.fiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'fiComment'", FontIcon.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'txtComment'", TextView.class);
    target.fiDelete = Utils.findRequiredViewAsType(source, R.id.fi_delete, "field 'fiDelete'", FontIcon.class);
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'txtDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding has already been cleared, so this check is what makes
    // repeated unbind calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.txtSenderName = null;
    target.txtPrompt = null;
    target.txtReceiverName = null;
    target.txtContent = null;
    target.mImageList = null;
    target.mFileList = null;
    target.txtDate = null;
    target.fiComment = null;
    target.txtComment = null;
    target.fiDelete = null;
    target.txtDelete = null;

    // Dropping the reference last makes any later unbind hit the check above.
    this.target = null;
  }
}
