/*
 * Shows an editable grid of WorkData tiles, four per row, followed by a trailing add tile under a
 * fixed title. Every constructor inflates the shared group layout and calls init, which binds the
 * views, sets up the adapter and attaches drag handling through SimpleItemTouchHelperCallback. The
 * list given to setData is kept by reference and changed in place: drags swap entries, and
 * dismissals and tile taps remove them, so the caller sees every edit. A tap on the add tile is
 * forwarded to the listener set with setOnAddClickListener.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.DragAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.DragViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorkDataGrpupView extends FrameLayout {
    /**
     * Null until it is set, and while null a tap on the add tile does nothing.
     */
    private View.OnClickListener addListener;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edit_fi)
    FontIcon editFi;
    @BindView(R.id.delete_fi)
    FontIcon deleteFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private DataAdapter adapter;
    /**
     * Shared with the caller and edited in place. A null or empty list leaves only the add tile.
     */
    private List<WorkData> data;

    public WorkDataGrpupView(Context context) {
        super(context);
        init();
    }

    public WorkDataGrpupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkDataGrpupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WorkDataGrpupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.addListener = listener;
    }

    /**
     * The order matters: the views must be bound before recyclerView is used, and the touch helper
     * is attached only after the adapter it calls back into exists.
     */
    private void init() {
        inflate(getContext(), R.layout.group_work_recycler_view, this);
        ButterKnife.bind(this);

        adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
        // Four columns, so 7 entries plus the add tile fill exactly two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        refresh();
    }

    /**
     * The shared layout's edit and delete icons are always hidden here. notifyDataSetChanged
     * rebinds every tile from the current list.
     */
    private void refresh() {
        titleTv.setText(R.string.work_manager_work_data);

        editFi.setVisibility(GONE);

        deleteFi.setVisibility(GONE);

        adapter.notifyDataSetChanged();


    }

    /**
     * Replaces the list reference and redraws. The list is stored as given, so later edits by
     * either side are shared.
     */
    public void setData(List<WorkData> data) {
        this.data = data;
        refresh();

    }

    /**
     * Holder for the trailing add tile, which binds no data.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> onAddClick(v));
        }

        final void onAddClick(View view) {
            if (addListener != null) {
                addListener.onClick(view);
            }
        }
    }

    /**
     * Holder for one data tile. The WorkData it shows is stored as the item view's tag, so the
     * click handlers find the entry without an adapter position.
     */
    class DataViewHolder extends RecyclerView.ViewHolder implements DragViewHolder {
        SimpleDraweeView icon;
        TextView name;
        TextView desc;
        FontIcon deleteIcon;

        DataViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_view);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            desc = (TextView) itemView.findViewById(R.id.des_tv);
            deleteIcon = (FontIcon) itemView.findViewById(R.id.delete_fi);

            itemView.setOnClickListener(v -> onItemClick(itemView, v));

            deleteIcon.setOnClickListener(v -> onDeleteIconClick(itemView, v));
        }

        /**
         * Removes the tagged entry from the shared list by object equality, redraws the whole
         * grid, then records analytics with the entry's id.
         */
        final void onItemClick(View parent, View view) {
            WorkData workData = (WorkData) parent.getTag();
            data.remove(workData);
            adapter.notifyDataSetChanged();

            // The id is turned into text for the event label by concatenating it with an empty
            // string.
            MobclickAgent.onEvent(getContext(), " worktab_workdatadelete_click", workData.getDataId() + "");
            EventLogger.logEvent(3449);

        }

        /**
         * Does the same as a tap on the tile: it removes the tagged entry by equality, redraws and
         * records the same events.
         */
        final void onDeleteIconClick(View parent, View view) {
            WorkData workData = (WorkData) parent.getTag();
            data.remove(workData);
            adapter.notifyDataSetChanged();

            MobclickAgent.onEvent(getContext(), " worktab_workdatadelete_click", workData.getDataId() + "");
            EventLogger.logEvent(3449);

        }

        /**
         * Any failure while setting the icon is swallowed, so the name still shows when the icon
         * URI is bad.
         */
        void bind(WorkData workData) {
            itemView.setTag(workData);
            try {
                icon.setImageURI(workData.getIcon());
            } catch (Exception e) {

            }
            name.setText(workData.getName());
            // The description line is shown only for entries where viByAdmin returns true.
            if(workData.viByAdmin()){
                desc.setVisibility(VISIBLE);
            }else{
                desc.setVisibility(GONE);

            }
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }

    }

    /**
     * Positions 0 to size-1 are data tiles of type 1, and position size is the add tile of type 0.
     */
    private class DataAdapter extends RecyclerView.Adapter implements DragAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType produces only 0 and 1. Any other type would return null here.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new AddViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_data_add, parent, false));
                    break;
                case 1:
                    holder = new DataViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_data, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only data tiles need binding, because the add tile's content is fixed by its layout.
            if (holder instanceof DataViewHolder) {
                DataViewHolder dataViewHolder = (DataViewHolder) holder;
                dataViewHolder.bind(data.get(position));
            }
        }

        // one extra slot for the trailing "add" item
        @Override
        public int getItemCount() {
            return CollectionUtils.isEmpty(data) ? 1 : data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 entries the count is 4: positions 0 to 2 are type 1 and position 3 is type 0.
            // With a null or empty list the count is 1, and the first check returns 0 before
            // data.size() is reached.
            if (getItemCount() == 1 || position >= data.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the two entries in the shared list and tells the grid to animate the move.
            // Returning true accepts this drag step.
            CollectionUtils.swap(data, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes by index from the shared list, then notifies only that slot.
            data.remove(position);
            notifyItemRemoved(position);

        }

    }
}
