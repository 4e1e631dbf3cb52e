/*
 * Fills one list row per file message with the sender (or the localized "me" for the logged-in
 * user), file name and icon, send time and size, and shows a downloaded marker when the file
 * exists on disk. The marker checks the stored file path first and then one derived path: an
 * MD5-based name in the cache directory when there is no file id, otherwise the file id plus the
 * name's extension in the download directory.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

public class FileManagerAdapter extends BaseListAdapter<MessageVo> {

    public FileManagerAdapter(Context context, List<MessageVo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; child views are fetched through ViewHolderUtils
        // on every call.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.chat_file_manager, null);
        }

        ImageView fileType = ViewHolderUtils.get(convertView,R.id.fileType);
        View haveDownloaded = ViewHolderUtils.get(convertView,R.id.have_download);
        TextView title = ViewHolderUtils.get(convertView,com.belrebex.base.R.id.tv_title);
        TextView size = ViewHolderUtils.get(convertView,R.id.tv_size);
        TextView date = ViewHolderUtils.get(convertView,R.id.tv_date);
        TextView tv_from_name = ViewHolderUtils.get(convertView,R.id.tv_from_name);

        // Every list item must be a DiskMessageVo, or this cast throws ClassCastException.
        DiskMessageVo disk = (DiskMessageVo)mList.get(position);
        DiskVo diskVo = disk.disk;

        if(disk.getSendId().equals(AccountManager.getInstance().getUid())){
            tv_from_name.setText(mContext.getResources().getString(com.belrebex.base.R.string.me));
        }else {
            tv_from_name.setText(disk.getName());
        }
        // When the content is empty, the title and icon are cleared.
        if(!TextUtils.isEmpty(disk.getContent())){
            title.setText(disk.getContent());
            fileType.setImageResource(FileIconResolver.getIconRes(disk.getContent()));
        } else {
            title.setText("");
            fileType.setImageDrawable(null);
        }
        date.setText(DateFormatter.formatDetailedTime(disk.getSendTime()));
        size.setText(FileSizeFormatter.formatSize(diskVo.getFileSize()));

        boolean downloaded = false;

        String filePath = diskVo.getFilePath();
        if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            downloaded = true;
        }

        if(!downloaded) {
            //检查老路径
            String path = null;

            // Size and content are concatenated as a string before hashing: size 2048 and content
            // a.pdf hash the text 2048a.pdf.
            if (TextHelper.isBlankOrNull(diskVo.getFileId())) {
                String fileName = Md5Utils.getStringMd5WithSuffix(diskVo.getFileSize() + disk.content);
                path = FileUtils.getFileCacheDir(BaseApplication.getInstance()) + File.separator + fileName;
            } else if (disk.content != null) {
                // The extension runs from the last dot: report.v2.pdf gives .pdf and a path of
                // download dir + file id + .pdf; with no dot the whole name is appended.
                int offet = disk.content.lastIndexOf(".");
                String fileSuff = disk.content;
                if (offet >= 0 && offet < disk.content.length()) {
                    fileSuff = disk.content.substring(offet, disk.content.length());
                }
                path = FileSizeFormatter.getDownloadDir()
                        + disk.disk.getFileId() + fileSuff;
            }

            // path stays null when a file id exists but content is null, and the row then counts
            // as not downloaded.
            if(path != null && new File(path).exists()) downloaded = true;
        }

        // Visibility is set in both branches because a reused row may still show the previous
        // file's marker.
        if (downloaded) {
            haveDownloaded.setVisibility(View.VISIBLE);
        } else {
            haveDownloaded.setVisibility(View.GONE);
        }

        return convertView;
    }
}
