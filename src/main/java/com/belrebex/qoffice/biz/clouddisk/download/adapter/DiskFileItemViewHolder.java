/*
 * Draws one row of the cloud-disk list and its inline action menu. bindContent sets every widget
 * from the inherited fileInfo and from the owning adapter's edit mode, checked map, selected item,
 * mode and keyword. refresh runs bindContent again and then shows progress or a retry button
 * depending on the item's state; every transfer callback and every bind ends in refresh. Opening
 * the menu makes the item the adapter's selected item and fills itemMenu from buildMenuItems. Menu
 * and retry clicks reach the adapter's listener with a view id.
 */
package com.belrebex.qoffice.biz.clouddisk.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileViewHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.util.DiskShareUtils;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.uban.R;

import org.xutils.common.Callback;

public class DiskFileItemViewHolder extends DiskFileViewHolder {

    @BindView(R.id.fileType)
    SimpleDraweeView fileType;
    @BindView(R.id.have_download)
    ImageView haveDownload;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView  tvTitle;
    @BindView(R.id.tv_size)
    TextView  tvSize;
    @BindView(R.id.share_to)
    TextView  shareTo;
    @BindView(R.id.iv_more)
    ImageView more;
    @BindView(R.id.item_menu)
    LinearLayout itemMenu;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.layout_progressbar)
    LinearLayout   layoutProgressbar;
    @BindView(R.id.re_upload)
    TextView       reUpload;
    @BindView(R.id.item_cb)
    CheckBox       itemCb;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;

    /**
     * Adapter's context, used to resolve strings and to inflate menu entries.
     */
    private Context context;


    /**
     * Views are bound before bindContent because it reads them. The adapter's getView then calls
     * refresh, which binds the content once more.
     */
    DiskFileItemViewHolder(DiskFileAdapter adapter, View itemView, DiskFileInfoVo fileInfo) {
        super(fileInfo, adapter);
        ButterKnife.bind(this, itemView);
        this.context = adapter.getContext();

        bindContent();
    }

    /**
     * Each widget is set in both branches because recycled views keep whatever the previous item
     * left.
     */
    private void bindContent() {
        tvTitle.setText(fileInfo.getName());

        if (fileInfo.isDir()) {
            tvSize.setVisibility(View.GONE);
            haveDownload.setVisibility(View.GONE);
        } else {
            if (fileInfo.fileExists()) {
                haveDownload.setVisibility(View.VISIBLE);
            } else {
                haveDownload.setVisibility(View.GONE);
            }
            tvSize.setVisibility(View.VISIBLE);
            tvSize.setText(FileUtils.formatSize(fileInfo.getFileSize()));
        }

        // Rows of file type 4 or org-dir show neither the more button nor the date.
        if (fileInfo.getFileType() == 4 || fileInfo.isOrgDir()) {
            more.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtils.formatTime(fileInfo.getUpdatedTime()));
        }

        // In edit mode the selected item is cleared, so the selected check below closes the menu;
        // more is hidden. Rows of file type 4 get no checkbox.
        if (adapter.isEditMode() && fileInfo.getFileType() != 4) {
            adapter.setSelectedItem(null);
            itemCb.setChecked(adapter.getCheckedItems().get(fileInfo) == null ? false : true);
            itemCb.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        } else {
            itemCb.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(fileInfo.getThumbUrl())) {
            fileType.setImageURI(fileInfo.getThumbUrl());
        } else {
            // Clearing the URI stops a recycled row from keeping the previous thumbnail; the
            // placeholder from FileIconResolver shows instead.
            fileType.setImageURI((String) null);
        }
        fileType.getHierarchy().setPlaceholderImage(FileIconResolver.getFileIcon(fileInfo));

        // Only file type 1 shows the share line: the sender's name in brand colour when fromUserId
        // is set, otherwise the formatted recipients.
        if (fileInfo.getFileType() == 1) {
            shareTo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(fileInfo.getFromUserId())) {
                String name = fileInfo.getFromUserName();
                String sender = context.getString(com.belrebex.base.R.string.disk_share_from, name);
                CoreHelper.setBrandColorText(shareTo, sender, name);
            } else {
                String sender = DiskShareUtils.formatUserNames(fileInfo.getToUser());
                shareTo.setText(context.getString(com.belrebex.base.R.string.disk_share_to, sender));
            }
        } else {
            shareTo.setVisibility(View.GONE);
        }

        // The menu is rebuilt on every bind of the selected item, so labels such as download state
        // stay current.
        if (fileInfo.equals(adapter.getSelectedItem())) {
            itemMenu.setVisibility(View.VISIBLE);
            more.setImageResource(R.drawable.uc_packup);
            buildMenuItems();
        } else {
            itemMenu.setVisibility(View.GONE);
            more.setImageResource(R.drawable.uc_open);
        }

        // Runs last, so mode 3 hides more whatever the branches above set.
        if (adapter.getMode() == 3)
        {
            more.setVisibility(View.GONE);
        }

        // The listener gets the retry button's own id, which tells a retry apart from menu entry
        // ids.
        reUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getListener() != null) {
                    adapter.getListener().onMenuClick(fileInfo, v.getId());
                }
            }
        });

        // Closing changes only this row. Opening notifies the adapter so the row that held the
        // previous selection redraws with its menu closed.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileInfo.equals(adapter.getSelectedItem())) {
                    adapter.setSelectedItem(null);

                    itemMenu.setVisibility(View.GONE);
                    more.setImageResource(R.drawable.uc_open);
                } else {
                    adapter.setSelectedItem(fileInfo);

                    itemMenu.setVisibility(View.VISIBLE);
                    more.setImageResource(R.drawable.uc_packup);
                    buildMenuItems();

                    adapter.notifyDataSetChanged();
                }
            }
        });

        String keyword = adapter.getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            String fileName = fileInfo.getName();

            // Matching ignores case, but the span is laid on the original name, and only the first
            // hit is coloured. Example: name "MyReport.pdf", keyword "REP" gives index 2, so
            // characters 2 to 5 are coloured.
            // The match is made on the name itself: a lowered copy can differ in length.
            int index = -1;
            for (int i = 0; index == -1 && i + keyword.length() <= fileName.length(); i++) {
                if (fileName.regionMatches(true, i, keyword, 0, keyword.length())) {
                    index = i;
                }
            }
            if (index != -1) {
                SpannableStringBuilder style = new SpannableStringBuilder(fileName);
                // Only the matched range is coloured; with no match the title keeps the plain name
                // set at the top of bindContent.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), index, index + keyword
                        .length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                tvTitle.setText(style);
            }
        }
    }

    /**
     * Each transfer callback ignores its arguments and redraws from fileInfo, so speed and
     * progress come from the item's own fields.
     */
    @Override
    public void onWaiting() {
        refresh();
    }

    @Override
    public void onStarted() {
        refresh();
    }

    @Override
    public void onLoading(long total, long current) {
        refresh();
    }

    @Override
    public void onFinished() {
        refresh();
    }

    @Override
    public void onError(Throwable t, boolean isOnCallback) {
        refresh();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        refresh();
    }

    @Override
    public void bind(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
        // The superclass swaps the item and adapter first, so refresh draws the new item.
        super.bind(fileInfo, adapter);
        refresh();
    }

    public void refresh() {
        bindContent();
        // Progress and retry are hidden first and the switch shows only what the current state
        // needs; states not listed leave both hidden.
        layoutProgressbar.setVisibility(View.GONE);
        DiskFileState state = fileInfo.getState();

        reUpload.setVisibility(View.GONE);


        switch (state) {
            case STARTED:
                // Speed is formatted as a size with a per-second suffix, and the bar takes the
                // item's progress value directly.
                speed.setText(FileUtils.formatSize(fileInfo.getSpeed()) + "/s");
                mProgressbar.setProgress(fileInfo.getProgress());
                layoutProgressbar.setVisibility(View.VISIBLE);
                break;
            case FINISHED:
                layoutProgressbar.setVisibility(View.GONE);
                break;
            case ERROR:
                reUpload.setVisibility(View.VISIBLE);
                // The retry label follows the transfer direction.
                if (fileInfo.isUpload()) {
                    reUpload.setText(com.belrebex.base.R.string.disk_re_upload);
                } else {
                    reUpload.setText(com.belrebex.base.R.string.disk_re_download);
                }
                break;
        }
    }

    private void buildMenuItems() {
        MenuEntry[] items;
        // Type 3 folders get move, delete and rename. Type 1 folders get delete when the share is
        // the user's own, otherwise save; other folders get save. Files outside types 1 and 2 get
        // only delete while uploading, otherwise download, share, send mail, delete and more. Type
        // 1 and 2 files get download and delete when self-shared, otherwise save and download.
        if (fileInfo.isDir()) {
            if (fileInfo.getFileType() == 3) {
                items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_move, R.drawable.uc_move,
                        com.belrebex.base.R.id.disk_item_menu_move), new MenuEntry(com.belrebex.base.R.string
                        .operation_delete, R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete),
                        new MenuEntry(com.belrebex.base.R.string.operation_rename, R.drawable.uc_rename,
                        com.belrebex.base.R.id.disk_item_menu_rename) };
            } else if (fileInfo.getFileType() == 1) {
                if (fileInfo.isSelfShare()) {
                    items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_delete,
                            R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete) };
                } else {
                    items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_save,
                            R.drawable.uc_save, com.belrebex.base.R.id.disk_item_menu_save) };
                }
            } else {
                items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_save, R.drawable.uc_save,
                        com.belrebex.base.R.id.disk_item_menu_save) };
            }
        } else {
            if (fileInfo.getFileType() != 1 && fileInfo.getFileType() != 2) {

                if (fileInfo.isUpload()) {
                    items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_delete,
                            R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete) };
                } else {
                    // The label changes to the already-downloaded text when the file exists
                    // locally; the action id stays the same.
                    items = new MenuEntry[] { new MenuEntry(fileInfo.fileExists() ? com.belrebex.base.R.string
                            .operation_have_download : com.belrebex.base.R.string.operation_download,
                            R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download),
                            new MenuEntry(com.belrebex.base.R.string.operation_share, R.drawable.uc_share,
                            com.belrebex.base.R.id.disk_item_menu_share), new MenuEntry(com.belrebex.base.R.string
                            .operation_send_mail, R.drawable.uc_send_mail, com.belrebex.base.R.id
                            .disk_item_menu_send_mail), new MenuEntry(com.belrebex.base.R.string.operation_delete,
                            R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete),
                            new MenuEntry(com.belrebex.base.R.string.operation_more, R.drawable.uc_more,
                            com.belrebex.base.R.id.disk_item_menu_more) };
                }
            } else if (fileInfo.isSelfShare()) {
                items = new MenuEntry[] { new MenuEntry(fileInfo.fileExists() ? com.belrebex.base.R.string
                        .operation_have_download : com.belrebex.base.R.string.operation_download,
                        R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download),
                        new MenuEntry(com.belrebex.base.R.string.operation_delete, R.drawable.uc_delecte,
                        com.belrebex.base.R.id.disk_item_menu_delete) };
            } else {
                items = new MenuEntry[] { new MenuEntry(com.belrebex.base.R.string.operation_save, R.drawable.uc_save,
                        com.belrebex.base.R.id.disk_item_menu_save), new MenuEntry(fileInfo.fileExists()
                        ? com.belrebex.base.R.string.operation_have_download : com.belrebex.base.R.string
                        .operation_download, R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download) };
            }
        }

        showMenuItems(items);
    }

    private void showMenuItems(MenuEntry[] menuItems) {
        // Clearing first keeps repeated rebuilds from stacking duplicate entries; a null or empty
        // array leaves the menu empty.
        this.itemMenu.removeAllViews();
        if (menuItems != null && menuItems.length != 0) {
            for (int item = 0; item < menuItems.length; ++item) {
                final MenuEntry menuItem = menuItems[item];
                LinearLayout menuItemView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout
                        .disk_menu_item, this.itemMenu, false);
                ImageView icon = (ImageView) menuItemView.findViewById(R.id.menu_img);
                icon.setImageResource(menuItem.iconRes);
                TextView name = (TextView) menuItemView.findViewById(R.id.menu_name);

                name.setText(menuItem.titleRes);
                // The entry's id becomes the view id, and the click reports the same id to the
                // listener.
                menuItemView.setId(menuItem.idRes);
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.getListener() != null) {
                            adapter.getListener().onMenuClick(fileInfo, menuItem.idRes);
                        }
                    }
                });
                this.itemMenu.addView(menuItemView);
            }

        }
    }

    /**
     * One menu entry: title string, icon drawable and the action id passed to onMenuClick.
     */
    class MenuEntry {
        public int titleRes;
        public int iconRes;
        public int idRes;

        MenuEntry(int tileRes, int iconRes, int idRes) {
            this.titleRes = tileRes;
            this.iconRes = iconRes;
            this.idRes = idRes;
        }
    }
}
