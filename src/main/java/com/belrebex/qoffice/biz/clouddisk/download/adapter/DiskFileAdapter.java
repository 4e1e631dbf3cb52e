/*
 * Backs a cloud-disk file list. It keeps the rows in the inherited mList, filters and sorts them,
 * and builds each row through DiskFileItemViewHolder, which reads the mode, keyword, edit flag,
 * checked map and selected item back from this adapter. setData can keep only folders and, in mode
 * 3, drops entries of file type 4 or org-dir; it then sorts. Sorting places those entries first
 * whenever they are present. In edit mode, checks are kept in checkedItems by item, and a row
 * click either toggles that map or goes to the DiskFileActionListener.
 */
package com.belrebex.qoffice.biz.clouddisk.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.TextHelper;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileManager;
import com.belrebex.qoffice.biz.clouddisk.manager.DiskFileTransferTask;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DiskFileAdapter extends BaseListAdapter<DiskFileInfoVo> {

    private Context            context;
    private View               emptyView;
    private final LayoutInflater inflater;
    private DiskFileActionListener listener;
    /**
     * Read by the row holders; mode 3 also hides each row's more button.
     */
    private int                mode;
    /**
     * Item whose action menu is open, compared with equals by the holders; null means no menu is
     * open.
     */
    private DiskFileInfoVo     selectedItem;
    /**
     * Last sort order used, so setData and addItem keep new rows in that order.
     */
    private int                sortType        = 0;
    private boolean            editMode        = false;
    private boolean            folderOnly      = false;
    private String             keyword;
    /**
     * An item counts as checked when it is present as a key; the code only ever stores true.
     */
    private HashMap<DiskFileInfoVo, Boolean> checkedItems = new HashMap();

    public DiskFileAdapter(Context context, int mode, boolean folderOnly, View emptyView) {
        super(context, null);
        this.context = context;
        this.emptyView = emptyView;
        this.mode = mode;
        this.folderOnly = folderOnly;
        this.inflater = LayoutInflater.from(this.context);
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Redraws the list so every visible row applies the new highlight.
        this.notifyDataSetChanged();
    }

    public int getMode() {
        return this.mode;
    }

    public DiskFileInfoVo getSelectedItem() {
        return this.selectedItem;
    }

    public void setSelectedItem(DiskFileInfoVo f) {
        this.selectedItem = f;
    }

    /**
     * Collects, in list order, entries of file type 4 or isOrgDir; these are pinned first when
     * sorting and removed in mode 3.
     */
    private List<DiskFileInfoVo> getOrgDirItems() {
        ArrayList orgDirFiles = new ArrayList();

        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getFileType() == 4 || mList.get(i).isOrgDir()) {
                orgDirFiles.add(mList.get(i));
            }

        }

        return orgDirFiles;
    }

    public void sortItems(int sortType) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        // The pinned entries are taken out, the rest is sorted, and the pinned entries go back at
        // index 0 in their earlier order, so sorting never moves them below ordinary files.
        List orgDirFiles = getOrgDirItems();
        mList.removeAll(orgDirFiles);

        this.sortType = sortType;
        // sortType 0: newest first, 1: by name
        Collections.sort(mList, new Comparator<DiskFileInfoVo>() {

            @Override
            public int compare(DiskFileInfoVo lhs, DiskFileInfoVo rhs) {
                // For sortType 0, updated times 100 and 200 give 1 when lhs is 100, so 200 comes
                // first. Any other sortType returns 0 for every pair, and Collections.sort is
                // stable, so the order stays unchanged.
                if (DiskFileAdapter.this.sortType == 0) {
                    if (lhs.getUpdatedTime() > rhs.getUpdatedTime()) {
                        return -1;
                    }

                    if (lhs.getUpdatedTime() < rhs.getUpdatedTime()) {
                        return 1;
                    }

                    if (lhs.getUpdatedTime() == rhs.getUpdatedTime()) {
                        return 0;
                    }
                } else if (DiskFileAdapter.this.sortType == 1) {
                    return TextHelper.compareNames(lhs.getName(), rhs.getName());
                }
                return 0;
            }
        });

        mList.addAll(0, orgDirFiles);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return this.context;
    }

    public void setListener(DiskFileActionListener listener) {
        this.listener = listener;
    }

    public DiskFileActionListener getListener() {
        return this.listener;
    }

    /**
     * Null or empty input leaves a new empty list. When folderOnly is off, the caller's list
     * itself becomes mList, so later removals and sorting also change that list.
     */
    public void setData(List<DiskFileInfoVo> list) {
        if (list == null || list.size() == 0) {
            this.mList = new ArrayList();
            notifyDataSetChanged();
            return;
        }

        if (folderOnly) {
            mList = new ArrayList<>();
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).isDir()) {
                    mList.add(list.get(i));
                }
            }
        } else {
            mList = list;
        }

        if (mode == 3) {
            mList.removeAll(getOrgDirItems());
        }

        sortItems(this.sortType);
        // sortItems returns without notifying when the list is empty, for example when folderOnly
        // filtered out every entry, so this call still refreshes the view.
        notifyDataSetChanged();
    }

    /**
     * The item is appended and the whole list is resorted so pinned entries stay on top; sortItems
     * notifies because the list is now non-empty.
     */
    public void addItem(DiskFileInfoVo f) {
        if (mList == null) {
            mList = new ArrayList();
        }

        mList.add(f);
        sortItems(this.sortType);
    }

    public void removeItem(DiskFileInfoVo f) {
        mList.remove(f);
        notifyDataSetChanged();
    }

    public void removeItems(List<DiskFileInfoVo> files) {
        mList.removeAll(files);
        notifyDataSetChanged();
    }

    public List<DiskFileInfoVo> getData() {
        return mList;
    }

    public void clearItems() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Leaving edit mode drops every check, so reentering edit mode starts with nothing checked.
     */
    public void setEditMode(boolean bool) {
        this.editMode = bool;
        if (!bool) {
            this.checkedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Entries of file type 4 are skipped, as they are in row clicks, so the checked map never
     * holds them. The listener is told in both directions so it can update its own selection
     * display.
     */
    public void selectAll(boolean select) {
        if (select) {
            Iterator iter = mList.iterator();

            while (iter.hasNext()) {
                DiskFileInfoVo info = (DiskFileInfoVo) iter.next();
                if (info.getFileType() != 4) {
                    checkedItems.put(info, true);
                }
            }
        } else {
            checkedItems.clear();
        }

        if (this.listener != null) {
            this.listener.onEditItemClick();
        }
        notifyDataSetChanged();
    }

    public HashMap<DiskFileInfoVo, Boolean> getCheckedItems() {
        return this.checkedItems;
    }

    /**
     * Also shows emptyView when there are no rows and hides it otherwise, as a side effect each
     * time the list asks for the count.
     */
    @Override
    public int getCount() {
        if (mList == null || mList.size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }

            return 0;
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for an empty or null list; an out-of-range index on a non-empty list throws
     * from List.get.
     */
    public DiskFileInfoVo getItemAt(int index) {
        return mList == null || mList.size() == 0 ? null : mList.get(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiskFileInfoVo fileInfo = mList.get(position);
        DiskFileItemViewHolder itemViewHolder;
        // A new view gets a holder built for this item and then refreshed; a recycled view's
        // holder is rebound to the new item, and bind also refreshes.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_cloud_disk_file, null);
            itemViewHolder = new DiskFileItemViewHolder(this, convertView, fileInfo);
            convertView.setTag(itemViewHolder);
            itemViewHolder.refresh();
        } else {
            itemViewHolder = (DiskFileItemViewHolder) convertView.getTag();
            itemViewHolder.bind(fileInfo, this);
        }

        final DiskFileItemViewHolder itemHolder = itemViewHolder;

        // The upload task is looked up by the item. If one exists, it is pointed at this holder,
        // so its progress callbacks redraw the row that now shows the item after views are
        // recycled.
        DiskFileTransferTask task = DiskFileManager.getInstance().getUploadTasks().get(fileInfo);
        if (task != null) {
            task.switchViewHolder(itemHolder);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DiskFileAdapter.this.editMode) {
                    if (fileInfo.getFileType() != 4) {
                        // A missing key means the row is unchecked, so the click checks it; a
                        // second click finds true and removes the key again.
                        boolean selected = checkedItems.get(fileInfo) == null;

                        itemHolder.itemCb.setChecked(selected);
                        if (selected) {
                            checkedItems.put(fileInfo, true);
                        } else {
                            checkedItems.remove(fileInfo);
                        }
                        if (listener != null) {
                            listener.onEditItemClick();
                        }
                    }
                } else if (listener != null) {
                    listener.onItemClick(itemHolder, fileInfo);
                }
            }
        });

        return convertView;
    }

    public interface DiskFileActionListener {
        void onItemClick(DiskFileItemViewHolder holder, DiskFileInfoVo fileInfo);

        void onMenuClick(DiskFileInfoVo f, int menuType);

        void onEditItemClick();
    }
}
