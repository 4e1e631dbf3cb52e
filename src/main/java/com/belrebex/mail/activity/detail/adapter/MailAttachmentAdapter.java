/*
 * Binds a list of mail attachments to rows that show the attachment name, a type icon chosen from
 * the file name, a formatted size and a download marker. getView reuses rows through a ViewHolder
 * stored as the view tag. The three private checks decide whether an attachment counts as
 * partially downloaded; that hides the marker and scales the shown size.
 */
package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.mail.model.AttachmentInfo;
import com.belrebex.mail.model.ImapPart;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.uban.R;

import java.util.List;

public class MailAttachmentAdapter extends BaseListAdapter<AttachmentInfo> {
    private LayoutInflater inflater;
    /**
     * The list is raw-typed here, but getView reads its elements as AttachmentInfo.
     */
    public MailAttachmentAdapter(Context context, List list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AttachmentInfo attachmentInfo = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mail_attachment, null);
            holder.title = (TextView) convertView.findViewById(com.belrebex.base.R.id.tv_title);
            holder.size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.im_fileType);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.have_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(attachmentInfo.name);
        holder.fileTypeIcon.setImageResource(FileIconResolver.getIconRes(attachmentInfo.name));
        long size = attachmentInfo.size;
        // An attachment is partial only when its part has no body yet and is an ImapPart; any
        // other combination shows the download icon. For a reported size of 4000 bytes the row
        // shows the formatted value of 3000.
        if (isPartialDownload(attachmentInfo)) {
            holder.downloadIcon.setVisibility(View.GONE);
            // Shown size is three quarters of the reported size
            size = (long) (size * 0.75);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // The title view's tag is set to the attachment name only on this branch.
            holder.title.setTag(attachmentInfo.name);
        }
        holder.size.setText(FileSizeFormatter.formatSize(size));
        
        return convertView;
    }
    
    private boolean isPartialDownload(AttachmentInfo attachment) {
        return hasNoBody(attachment) && isLocalMessage(attachment);
    }
    
    private boolean hasNoBody(AttachmentInfo attachment) {
        return attachment.part.getBody() == null;
    }
    
    private boolean isLocalMessage(AttachmentInfo attachment) {
        return attachment.part instanceof ImapPart;
    }
    
    /**
     * Caches the four row views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {

        /**
         * 附件名字
         */
        TextView title;

        /**
         * 附件类型
         */
        ImageView fileTypeIcon;

        /**
         * 文件大小
         */
        TextView size;

        /**
         * 文件下载图标
         */
        ImageView downloadIcon;
    }
}
