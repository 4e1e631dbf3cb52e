/*
 * Shows one ShortcutGroup as a titled grid of shortcut tiles, four per row, with a trailing add
 * tile and optional rename and delete icons. init inflates the shared group layout, binds the
 * views, attaches the adapter and the drag helper, and wires the header icons. refresh then
 * reflects the current group and hides everything while the group is null. Renaming goes through
 * an input dialog that writes straight into the group, while deleting the group only asks for
 * confirmation and hands off to the delete listener. Drags, dismissals and taps on tiles change
 * the group's shortcut list in place.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.DragAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.DragViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorkShortcutGroupView extends FrameLayout {

    private View.OnClickListener addListener;
    /**
     * Receives deleteFi as the clicked view once the user confirms that the group should be
     * deleted.
     */
    private View.OnClickListener deleteListener;
    /**
     * Passed unchanged to the input dialog together with the entered name's callback. It is null
     * until setEditNameRule is called.
     */
    private Predicate<String> editNameRule;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edit_fi)
    FontIcon editFi;
    @BindView(R.id.delete_fi)
    FontIcon deleteFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private ShortcutAdapter adapter;
    /**
     * Null until setGroup is called. refresh hides the edit and delete icons while it is null, so
     * their handlers only run once a group is set.
     */
    private ShortcutGroup group;

    public WorkShortcutGroupView(Context context) {
        super(context);
        init();
    }

    public WorkShortcutGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkShortcutGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WorkShortcutGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteListener = listener;
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.addListener = listener;
    }

    public void setEditNameRule(Predicate<String> editNameRule) {
        this.editNameRule = editNameRule;
    }

    /**
     * The views must be bound before recyclerView, editFi and deleteFi are used. The helper is
     * attached after the adapter it calls back into.
     */
    private void init() {
        inflate(getContext(), R.layout.group_work_recycler_view, this);
        ButterKnife.bind(this);

        adapter = new ShortcutAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        editFi.setOnClickListener(v -> onEditClick(v));
        deleteFi.setOnClickListener(v -> onDeleteClick(v));
        refresh();
    }

    /**
     * Opens the input dialog prefilled with the current name, reusing the title string as the
     * confirm label. renameGroup receives the accepted text.
     */
    final void onEditClick(View view) {
        String title = getContext().getString(R.string.work_manager_input_group_title);
        String defaultValue = group.getName();
        String hint = getContext().getString(R.string.work_manager_input_group_title_hint);
        String confirmValue = getContext().getString(R.string.work_manager_input_group_title);
        CoreHelper.showInputDialog(getContext(), title,
                defaultValue,
                hint,
                confirmValue,
                10,
                editNameRule,
                this::renameGroup);

    }

    /**
     * Writes the accepted name into the shared group object and redraws the header. The analytics
     * events are recorded only for groups of type TYPE_OP.
     */
    void renameGroup(String name) {
        group.setName(name);
        refresh();
        if (group.getType() == ShortcutGroup.TYPE_OP) {
            MobclickAgent.onEvent(getContext(), " worktab_manage_groupcustomizationname_define_click");
            EventLogger.logEvent(3452);
        }
    }

    /**
     * Nothing is removed here. Confirming only calls performDelete, which leaves the removal to
     * the delete listener.
     */
    private void onDeleteClick(View view) {
        String title = getContext().getString(R.string.work_manager_delete_group_title);
        String msg = getContext().getString(R.string.work_manager_delete_group_title_hint);
        CoreHelper.showConfirmDialog(getContext(), title, msg, this::performDelete);
    }

    final void performDelete() {
        if (deleteListener != null) {
            deleteListener.onClick(deleteFi);
        }
    }

    /**
     * With no group, every child is hidden. Otherwise the title shows only for a non-empty name,
     * and each icon follows canRename or canDelete. For example, a group with an empty name and
     * canDelete true shows just the grid and the delete icon.
     */
    private void refresh() {
        if (group == null) {
            titleTv.setVisibility(GONE);
            editFi.setVisibility(GONE);
            deleteFi.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(group.getName())) {
                titleTv.setVisibility(VISIBLE);
                titleTv.setText(group.getName());
            } else {
                titleTv.setVisibility(GONE);
            }

            if (group.canRename()) {
                editFi.setVisibility(VISIBLE);
            } else {
                editFi.setVisibility(GONE);
            }

            if (group.canDelete()) {
                deleteFi.setVisibility(VISIBLE);
            } else {
                deleteFi.setVisibility(GONE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the group by reference, so renames and tile edits made here change the caller's
     * object.
     */
    public void setGroup(ShortcutGroup group) {
        this.group = group;
        refresh();

    }

    /**
     * Holder for the trailing add tile. A tap on it is forwarded to addListener when one is set.
     */
    class AddShortcutViewHolder extends RecyclerView.ViewHolder {
        AddShortcutViewHolder(View itemView) {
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
     * Holder for one shortcut tile. The Shortcut is stored as the item view's tag so the click
     * handlers can find it.
     */
    class ShortcutViewHolder extends RecyclerView.ViewHolder implements DragViewHolder {
        SimpleDraweeView icon;
        TextView name;
        FontIcon deleteIcon;

        ShortcutViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_view);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            deleteIcon = (FontIcon) itemView.findViewById(R.id.delete_fi);

            itemView.setOnClickListener(v -> onItemClick(itemView, v));

            deleteIcon.setOnClickListener(v -> onDeleteIconClick(itemView, v));
        }

        /**
         * Removes the tagged shortcut from the group's list by equality, redraws the grid, and
         * records analytics labelled with the key that WorkUtils builds for the shortcut.
         */
        final void onItemClick(View parent, View view) {
            Shortcut shortcut = (Shortcut) parent.getTag();
            group.getShortCuts().remove(shortcut);
            adapter.notifyDataSetChanged();

            MobclickAgent.onEvent(getContext(), " worktab_othergroupdelete_click", WorkUtils.getShortcutKey(shortcut));
            EventLogger.logEvent(3450);

        }

        /**
         * Same effect as a tap on the tile: it removes the tagged shortcut, redraws and logs the
         * same events.
         */
        final void onDeleteIconClick(View parent, View view) {
            Shortcut shortcut = (Shortcut) parent.getTag();
            group.getShortCuts().remove(shortcut);
            adapter.notifyDataSetChanged();

            MobclickAgent.onEvent(getContext(), " worktab_othergroupdelete_click", WorkUtils.getShortcutKey(shortcut));
            EventLogger.logEvent(3450);

        }

        /**
         * Any failure while setting the icon is swallowed, so the name is still set.
         */
        void bind(Shortcut shortcut) {
            itemView.setTag(shortcut);
            try {
                icon.setImageURI(shortcut.getIcon());
            } catch (Exception e) {

            }
            name.setText(shortcut.getName());
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }

    }

    /**
     * Positions 0 to size-1 are shortcut tiles of type 1, and position size is the add tile of
     * type 0.
     */
    private class ShortcutAdapter extends RecyclerView.Adapter implements DragAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new AddShortcutViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_shortcut_add, parent, false));
                    break;
                case 1:
                    holder = new ShortcutViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_shortcut, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ShortcutViewHolder) {
                // This runs only for a type 1 holder, and type 1 implies a non-null group with a
                // non-empty list.
                List<Shortcut> shortCuts = group.getShortCuts();
                ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) holder;
                shortcutViewHolder.bind(shortCuts.get(position));
            }
        }

        // one extra slot for the trailing "add" item
        @Override
        public int getItemCount() {
            // A null group or an empty list still yields 1, for the add tile alone.
            return group == null || CollectionUtils.isEmpty(group.getShortCuts()) ? 1 : group.getShortCuts().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // When the group is null the count is 1, so the first check returns 0 before
            // getShortCuts is called. With 2 shortcuts the count is 3: positions 0 and 1 are type
            // 1 and position 2 is type 0.
            if (getItemCount() == 1 || position >= group.getShortCuts().size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the entries inside the group's own list and animates the move. Returning true
            // accepts this drag step.
            CollectionUtils.swap(group.getShortCuts(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes by index from the group's list and notifies only that slot.
            group.getShortCuts().remove(position);
            notifyItemRemoved(position);

        }

    }
}
