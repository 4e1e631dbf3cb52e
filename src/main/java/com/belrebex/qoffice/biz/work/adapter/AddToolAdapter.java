package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.DragAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.DragViewHolder;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddToolAdapter extends RecyclerView.Adapter implements DragAdapter {

    /**
     * The constructor always replaces this with the caller's list, so the new ArrayList is never
     * the one in use.
     */
    private List<Shortcut> shortcuts = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;

    /**
     * The list is kept by reference, so onItemMove and onItemDismiss also change the caller's list.
     */
    public AddToolAdapter(Context context, List<Shortcut> shortcuts, View.OnClickListener clickListener) {
        this.context = context;
        this.shortcuts = shortcuts;
        this.clickListener = clickListener;
    }

    /**
     * 0 means normal mode and any other value means edit mode, as tested in bind and handleClick.
     */
    private int editMode;

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        // Every row is rebound because each row reads editMode only while it is being bound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_common_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(shortcuts.get(position));
        }
    }


    /**
     * For a list of 10 shortcuts this returns 7, so the entries at positions 7 to 9 stay in the
     * list but are never bound to a row.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(shortcuts)) {
            return 0;
        }
        // at most 7 tools are shown
        return shortcuts.size() > 7 ? 7 : shortcuts.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is changed before the notify call, so the rows that RecyclerView rebinds
        // afterwards read the new order.
        CollectionUtils.swap(shortcuts, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int pos) {
        // The entry is removed from the caller's list too, and it must go before notifyItemRemoved
        // so positions after it line up with the shifted list.
        shortcuts.remove(pos);
        notifyItemRemoved(pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements DragViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.status_fi)
        FontIcon statusFi;
        @BindView(com.belrebex.base.R.id.bg_layout)
        RelativeLayout bgLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The item view is passed along with the clicked view because only the item view's tag
            // is read in normal mode.
            itemView.setOnClickListener(v -> handleClick(itemView, v));
            // A tap on the status icon always goes to the caller's listener, whatever the mode;
            // the icon is visible only in edit mode.
            statusFi.setOnClickListener(v -> dispatchClick(v));
        }

        final void handleClick(View view, View clickView) {
            // In normal mode the Shortcut is read from the row's tag and opened, then an analytics
            // event keyed by the shortcut and a numbered log event are recorded; in edit mode the
            // listener gets the clicked view instead.
            if (editMode == 0) {
                Shortcut shortcut = (Shortcut) view.getTag();
                CoreHelper.openShortcut(context, shortcut);
                MobclickAgent.onEvent(context, "worktab_commontools_click", WorkUtils.getShortcutKey(shortcut));
                EventLogger.logEvent(3501);
            } else if (clickListener != null) {
                clickListener.onClick(clickView);
            }
        }

        void dispatchClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        private void bind(Shortcut shortcut) {
            // Both views get the tag because the caller's listener receives only the clicked view,
            // which may be either of them.
            itemView.setTag(shortcut);
            statusFi.setTag(shortcut);

            try {
                // An exception while loading the icon is ignored, so the name and the mode styling
                // below are still applied.
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {

            }
            nameTv.setText(shortcut.getName());

            // Normal mode clears the background and hides the status icon; edit mode shows a
            // bordered background and sets the icon to a font glyph string.
            if (editMode == 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(com.belrebex.base.R.color.transparent));
                statusFi.setVisibility(View.GONE);
            } else {
                bgLayout.setBackgroundResource(R.drawable.edit_menu_item_line);
                statusFi.setVisibility(View.VISIBLE);
                statusFi.setText(com.belrebex.base.R.string.icon_font_jianhao);
            }
        }

        /**
         * Rows change nothing visible when they are picked up or dropped during a drag.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
