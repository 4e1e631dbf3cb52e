/*
 * Lists shortcut groups in a pull-enabled RecyclerView. Each bind sets a group row's title and
 * picks its operate control by group type, then rebuilds a grid of shortcut icons, three per row,
 * inside the row's container. Clicking a shortcut opens it, clears its new dot and sends an
 * analytics event; the operate control either opens the common-tools editor or toggles expansion.
 * After a toggle or a cleared new flag, the item at position + 1 is redrawn and the WorkCallback's
 * onRefresh is called.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullAdapter;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WorkListAdapter extends PullAdapter {
    /**
     * May be null, in which case getDataCount reports 0; setGroups swaps in a new list.
     */
    private List<ShortcutGroup> groups;
    /**
     * One listener serves every TYPE_TOOL row, since opening the editor does not depend on which
     * row was clicked.
     */
    private View.OnClickListener editClickListener = v -> openCommonTools(v);
    private WorkCallback listener;
    private Resources resources;

    /**
     * Keeps the passed list itself rather than a copy, so later changes to it appear on the next
     * bind.
     */
    public WorkListAdapter(Context context, List<ShortcutGroup> data, View view, WorkCallback listener) {
        this.context = context;
        this.resources = context.getResources();
        this.groups = data;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ShortcutGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_work, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShortcutGroupHolder holder = (ShortcutGroupHolder) viewHolder;
        final ShortcutGroup group = groups.get(position);
        holder.txtTitle.setText(group.getName());
        // Type 2 gets the edit entry. Type 1 gets no operate control. Any other type gets
        // expand/shrink only when it has more than 6 shortcuts.
        if (group.getType() == ShortcutGroup.TYPE_TOOL) {       //常用工具的组
            holder.txtOperate.setVisibility(View.VISIBLE);
            holder.txtOperate.setText(resources.getString(R.string.work_edit));
            holder.fiEdit.setVisibility(View.VISIBLE);
            // Each branch either sets a listener or clears it because holders are reused; a row
            // bound earlier as another type would otherwise keep its old click action.
            holder.llOperate.setOnClickListener(editClickListener);
        } else if (group.getType() == ShortcutGroup.TYPE_OP) {
            holder.txtOperate.setVisibility(View.GONE);
            holder.fiEdit.setVisibility(View.GONE);
            holder.llOperate.setOnClickListener(null);
        } else {
            holder.fiEdit.setVisibility(View.GONE);
            // Collapsed groups show two rows of three, so the toggle only matters above 6: with 7
            // shortcuts, the seventh would sit in a hidden third row.
            if (group.getShortCuts() != null && group.getShortCuts().size() > 6) {
                holder.txtOperate.setVisibility(View.VISIBLE);
                if (group.getIsExpand()) {
                    holder.txtOperate.setText(resources.getString(R.string.work_shrink));
                } else {
                    holder.txtOperate.setText(resources.getString(R.string.work_expand));
                }
                holder.llOperate.setOnClickListener(v -> toggleExpand(group, position, v));
            } else {
                holder.txtOperate.setVisibility(View.GONE);
                holder.llOperate.setOnClickListener(null);
            }
        }
        LinearLayout rowLinearLayout = null;
        //清空表格
        int viewNum = holder.container.getChildCount();
        // The container keeps two leading children and one trailing child around the icon rows; a
        // trailing RelativeLayout is removed first so that count holds. removeViews then drops the
        // old rows in between: with 6 children, 3 are removed from index 2, leaving 3.
        if (holder.container.getChildAt(viewNum - 1) instanceof RelativeLayout) {
            holder.container.removeViewAt(viewNum - 1);
            viewNum = holder.container.getChildCount();
        }
        holder.container.removeViews(2, viewNum - 3);
        // Child count after clearing; new rows are inserted at this value minus 1, just before the
        // trailing child.
        int tableRowCount = holder.container.getChildCount();
        //画表格
        List<Shortcut> shortCuts = group.getShortCuts();
        //如果为空直接返回
        if (shortCuts == null) {
            // The return comes after the clear, so a group without shortcuts shows no rows left
            // over from a recycled holder.
            return;
        }
        int tableRowForShow = 0;
        for (int i = 0; i < shortCuts.size(); i++) {
            // A new row starts at every third shortcut; when the group is collapsed, reaching a
            // third row stops the loop, so 8 shortcuts show 6 (i = 6 makes tableRowForShow 3).
            if (i % 3 == 0) {
                tableRowForShow++;
                //收缩时判断行数
                if (tableRowForShow > 2 && !group.getIsExpand()) {
                    break;
                }
                //加一行
                rowLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_work_row, holder.container, false);
                holder.container.addView(rowLinearLayout, tableRowCount - 1);
                // Refreshing the count makes the next row land after this one: from 3 children,
                // the first row goes to index 2 and the next to index 3.
                tableRowCount = holder.container.getChildCount();
            }
            // Inflated against the row for its layout params but not attached; it is added below
            // into cell i % 3 of the current row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_normal_icon, rowLinearLayout, false);
            final Shortcut shortcut = shortCuts.get(i);
            MagicImageView imageView = (MagicImageView) view.findViewById(com.belrebex.base.R.id.icon);
            TextView textView = (TextView) view.findViewById(com.belrebex.base.R.id.txt_name);
            // Any exception from encoding or loading the icon is swallowed, so the name is still
            // set and the loop continues.
            try {
                imageView.loadImage(ViewUtils.encodeUrl(shortcut.getIcon()));
            } catch (Exception e) {

            }

            textView.setText(shortcut.getName());
            if (rowLinearLayout != null) {
                ((ViewGroup) rowLinearLayout.getChildAt(i % 3)).addView(view);
            }
            //点击事件
            view.setOnClickListener(v -> onShortcutClick(shortcut, shortcut, position, group, v));

            if (shortcut.getIsNew() == 1) {
                view.findViewById(R.id.app_dot_new).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.app_dot_new).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the stored expand flag rather than any view state, so the next bind of that item draws
     * the new row count and label.
     */
    final void toggleExpand(ShortcutGroup group, int position, View v) {
        group.setIsExpand(!group.getIsExpand());
        //只刷新当前项
        notifyItemChanged(position + 1);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Bind passes the same shortcut as both arguments. The shortcut is opened first; the new flag
     * is then cleared only when it is 1, so the redraw and onRefresh run once per new shortcut.
     * The analytics id is the appId for type 1 and otherwise "sh_" plus the shortcut id, so 42
     * gives sh_42.
     */
    final void onShortcutClick(Shortcut shortcut, Shortcut shortcut1, int position, ShortcutGroup group, View v) {

        CoreHelper.openShortcut(context, shortcut);
        //设置新应用操作
        if (shortcut1.getIsNew() == 1) {
            shortcut1.setIsNew(0);
            notifyItemChanged(position + 1);
            //刷新数据
            if (listener != null) {
                listener.onRefresh();
            }
        }

        String label = group.getType() == ShortcutGroup.TYPE_TOOL ? "worktab_commontools_click" : "worktab_othergroup_click";
        String appid = shortcut.getType() == 1 ? shortcut.getAppId() : "sh_" + shortcut.getShortCutId();
        MobclickAgent.onEvent(context, label, appid);
    }

    @Override
    public int getDataCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Replaces the list and redraws every item, since the old and new lists are not compared.
     */
    public void setGroups(List<ShortcutGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Opens CommonToolActivity with the argument 1, then records a MobclickAgent event and
     * EventLogger event 3503.
     */
    private void openCommonTools(View v) {
        CommonToolActivity.startActivity(context, 1);
        MobclickAgent.onEvent(context, "worktab_frequenttool_edit_click");
        EventLogger.logEvent(3503);
    }

    class ShortcutGroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_operate)
        TextView txtOperate;
        @BindView(R.id.fi_edit)
        FontIcon fiEdit;
        @BindView(R.id.ll_container)
        LinearLayout container;
        @BindView(R.id.ll_operate)
        LinearLayout llOperate;


        public ShortcutGroupHolder(View view) {
            super(view);
            // Fills the five @BindView fields from the row view once, when the holder is created;
            // onBindItemViewHolder reads them on every bind.
            ButterKnife.bind(this, view);
        }

    }


}
