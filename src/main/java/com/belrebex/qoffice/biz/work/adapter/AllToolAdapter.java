/*
 * Feeds a RecyclerView with one header row followed by one row per Shortcut, so adapter position p
 * shows shortcuts[p - 1]. editMode switches every row between two states. At 0, a tap opens the
 * shortcut and logs analytics events. Otherwise each row shows a status icon: a check for
 * shortcuts already in selectedShortcuts and a plus for the rest, and only plus rows forward taps
 * to the shared clickListener. setEditMode rebinds all rows so a mode change shows at once.
 */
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
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllToolAdapter extends RecyclerView.Adapter {
    private List<Shortcut> shortcuts = new ArrayList<>();
    /**
     * Kept as the list passed to the constructor. Membership is tested with contains, so matching
     * depends on Shortcut.equals.
     */
    private List<Shortcut> selectedShortcuts = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;

    /**
     * 0 means normal browsing. Both bindShortcut and handleItemClick treat any other value as edit
     * mode.
     */
    private int editMode;

    public AllToolAdapter(Context context, List<Shortcut> selectedShortcuts, List<Shortcut> shortcuts, View.OnClickListener clickListener) {
        this.context = context;
        this.selectedShortcuts = selectedShortcuts;
        this.shortcuts = shortcuts;
        this.clickListener = clickListener;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        // Rows already bound keep their old background and icon visibility, so a full rebind is
        // needed after the mode changes.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is produced only for position 0 (see getItemViewType), so the header layout is
        // inflated once per header holder and every other row uses the tool layout.
        return viewType == 0 ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_header_common_tool, parent, false)) : new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_common_tool, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // position 0 is the header
            ((ViewHolder) holder).bindShortcut(shortcuts.get(position - 1));
        }
    }


    @Override
    public int getItemCount() {
        // one extra row for the header
        return CollectionUtils.isEmpty(shortcuts) ? 1 : shortcuts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning 0 only for position 0 keeps this in step with the position - 1 offset in
        // onBindViewHolder.
        return position == 0 ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.status_fi)
        FontIcon statusFi;
        @BindView(com.belrebex.base.R.id.bg_layout)
        RelativeLayout bgLayout;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // view and v are the same item view here. handleItemClick reads the Shortcut from the
            // tag that bindShortcut sets, so a click depends on the row having been bound.
            view.setOnClickListener(v -> handleItemClick(view, v));
        }

        final void handleItemClick(View view, View v) {
            // In normal mode the tap opens the shortcut and records both a Umeng event and an
            // EventLogger event.
            if (editMode == 0) {
                Shortcut shortcut = (Shortcut) view.getTag();
                CoreHelper.openShortcut(context, shortcut);
                MobclickAgent.onEvent(context, "worktab_allapplication_click", WorkUtils.getShortcutKey(shortcut));
                EventLogger.logEvent(3502);
            } else {
                // In edit mode the row tap is forwarded only while the status icon is visible and
                // shows the plus glyph, which means the shortcut is not selected. The forwarded
                // view is the item view, whose tag holds the Shortcut.
                String jh = context.getResources().getString(com.belrebex.base.R.string.icon_font_jiahao);
                if (jh.equals(statusFi.getText().toString()) && statusFi.getVisibility() == View.VISIBLE) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        }

        /**
         * bindShortcut registers this listener only on the status icon of unselected rows. v is
         * then statusFi, whose tag also holds the Shortcut.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.status_fi:
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    break;

            }
        }

        private void bindShortcut(final Shortcut shortcut) {
            itemView.setTag(shortcut);
            statusFi.setTag(shortcut);
            // If the icon fails to load, the exception is swallowed so the name and status icon
            // still get bound.
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
            }
            nameTv.setText(shortcut.getName());
            if (editMode == 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(com.belrebex.base.R.color.transparent));
                statusFi.setVisibility(View.GONE);
            } else {
                bgLayout.setBackgroundResource(R.drawable.edit_menu_item_line);
                statusFi.setVisibility(View.VISIBLE);
                // An empty or null selectedShortcuts list makes every row show the plus icon.
                if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                    statusFi.setText(com.belrebex.base.R.string.icon_font_duigou11);
                    statusFi.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_cc));
                    // Holders are recycled, so the listener must be cleared here. Otherwise a row
                    // that was once unselected would keep forwarding icon taps after it becomes
                    // selected.
                    statusFi.setOnClickListener(null);
                } else {
                    statusFi.setText(com.belrebex.base.R.string.icon_font_jiahao);
                    statusFi.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_success));
                    statusFi.setOnClickListener(this);
                }
            }

        }
    }


    /**
     * Has no data to show; onBindViewHolder skips it because it is not a ViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
