/*
 * Rows come from managerTypes in order, and each row's view type is taken directly from its
 * entry's getType: 1 is a title, 2 is work data and 3 is a shortcut group. The footer takes the
 * position after the last entry. Row callbacks read the ManagerTypeVo back from the item view's
 * tag set at bind time. They then either edit managerTypes in place and notify the adapter
 * (delete, add group, rename) or hand off to AddWorkActivity or
 * WorkManagerPresenter.resetWorkList. managerTypes is the list passed to the constructor, so these
 * edits also change the caller's list.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.function.Predicate;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.banner.WorkUtils;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.presenter.WorkManagerPresenter;
import com.belrebex.qoffice.biz.work.ui.WorkDataGrpupView;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the work-tab management rows, each drawn according to its ManagerTypeVo type, with one
 * footer after the last entry. It also acts as the name rule for the new-group dialog through
 * test.
 */
public class ManagerWorkAdapter extends RecyclerView.Adapter implements Predicate<String> {
    private List<ManagerTypeVo> managerTypes;
    private WorkManagerPresenter actionHandler;
    private Activity activity;

    public ManagerWorkAdapter(Activity activity, List<ManagerTypeVo> managerTypes, WorkManagerPresenter actionHandler) {
        this.activity = activity;
        this.managerTypes = managerTypes;
        this.actionHandler = actionHandler;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 0 to 3 are built here. Because getItemViewType returns each entry's getType,
        // every ManagerTypeVo type must be one of 1, 2 or 3.
        switch (viewType) {
            case 0:
                viewHolder = new FooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_footer, parent, false));
                break;
            case 1:
                viewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_title, parent, false));
                break;
            case 2:
                viewHolder = new WorkDataViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_data, parent, false));
                break;
            case 3:
                viewHolder = new ShortcutViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_shortcut_groupt, parent, false));
                break;

        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder matches none of these branches and needs no data.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle(managerTypes.get(position));
        } else if (holder instanceof WorkDataViewHolder) {
            ((WorkDataViewHolder) holder).bindData(managerTypes.get(position));
        } else if (holder instanceof ShortcutViewHolder) {
            ((ShortcutViewHolder) holder).bindGroup(managerTypes.get(position));
        }
    }


    @Override
    public int getItemCount() {
        // one extra row for the footer
        return CollectionUtils.isEmpty(managerTypes) ? 1 : managerTypes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // the last row is the footer (type 0)
        int viewType = 0;
        // For an empty list, getItemCount is 1 and this returns 0, so only the footer shows.
        // Example with 3 entries: 4 rows, positions 0 to 2 use getType, and position 3 falls
        // through to 0.
        if (!CollectionUtils.isEmpty(managerTypes)) {
            if (position < managerTypes.size()) {
                viewType = managerTypes.get(position).getType();
            }
        }

        return viewType;
    }

    class WorkDataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.work_data_group_view)
        WorkDataGrpupView workDataGroupView;

        private WorkDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // view is the row's item view. onAddClick reads the bound ManagerTypeVo from its tag,
            // not from the clicked child.
            workDataGroupView.setOnAddClickListener(v -> onAddClick(view, v));
        }

        final void onAddClick(View view,View v) {
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) view.getTag();
            // Passes this entry's work-data list to AddWorkActivity with request code 1000.
            // Shortcut groups use 1001.
            AddWorkActivity.startActivity(activity, managerTypeVo.getWorkDataList(), 1000);

            MobclickAgent.onEvent(activity, " worktab_manage_workdataadd_click");
            EventLogger.logEvent(3451);
        }

        private void bindData(ManagerTypeVo workData) {
            itemView.setTag(workData);
            workDataGroupView.setData(workData.getWorkDataList());


        }
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.work_shortcut_group_view)
        WorkShortcutGroupView workShortcutGroupView;

        private ShortcutViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            workShortcutGroupView.setOnDeleteClickListener(v -> onDeleteClick(view, v));
            workShortcutGroupView.setOnAddClickListener(v -> onAddClick(view, v));
            // The adapter itself is the rename rule, so group renames go through test, including
            // its duplicate-name check.
            workShortcutGroupView.setEditNameRule(ManagerWorkAdapter.this);

        }

        final void onDeleteClick(View view, View v) {
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) view.getTag();
            // Returns early if the holder no longer has a position or the entry is already gone,
            // so a repeated tap cannot remove twice. The adapter position equals the list index
            // because the footer comes after every entry.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || !managerTypes.remove(managerTypeVo)) {
                return;
            }
            notifyItemRemoved(position);
        }

        final void onAddClick(View view, View v) {
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) view.getTag();
            AddWorkActivity.startActivity(activity,
                    managerTypeVo.getShortcutGroup(),
                    1001);

        }

        private void bindGroup(ManagerTypeVo shortcutGroup) {
            itemView.setTag(shortcutGroup);
            workShortcutGroupView.setGroup(shortcutGroup.getShortcutGroup());

        }


    }


    class FooterViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.add_group_layout)
        LinearLayout addGroupLayout;
        @BindView(R.id.back_default_layout)
        TextView backDefaultLayout;


        private FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            addGroupLayout.setOnClickListener(v -> onAddGroupClick(v));
            backDefaultLayout.setOnClickListener(v -> onResetClick(v));
        }

        final void onAddGroupClick(View v) {

            MobclickAgent.onEvent(activity, " worktab_manage_addentrance_click");
            EventLogger.logEvent(3509);

            // size counts every entry, not only groups. With 20 entries one more group is still
            // allowed, which makes 21. From 21 entries on, only the limit toast is shown.
            if (managerTypes.size() > 20) {
                ToastUtils.showToast(activity, activity.getString(R.string.work_manager_group_max));
            } else {
                // The adapter itself is passed as the rule, so test rejects invalid or
                // duplicate names before addGroup runs.
                CoreHelper.showInputDialog(activity,
                        activity.getString(R.string.work_manager_input_group_title),
                        "", activity.getString(R.string.work_manager_input_group_title_hint),
                        activity.getString(R.string.work_manager_input_group_title),
                        10,
                        ManagerWorkAdapter.this,
                        newName -> addGroup(newName));
            }

        }

        /**
         * Builds an empty, renamable, deletable and editable group with a fresh id and sequence
         * Integer.MAX_VALUE. It is appended to the end of managerTypes, so it appears just before
         * the footer row.
         */
        void addGroup(String newName) {
            ShortcutGroup shortcutGroup = new ShortcutGroup();
            shortcutGroup.setName(newName);
            shortcutGroup.setIsRename(1);
            shortcutGroup.setIsDelete(1);
            shortcutGroup.setIsEdit(1);
            shortcutGroup.setShortCuts(new ArrayList<>());
            shortcutGroup.setShortCutGroupId(WorkUtils.nextRequestId());
            shortcutGroup.setSequence(Integer.MAX_VALUE);
            shortcutGroup.setType(0);
            ManagerTypeVo managerTypeVo = new ManagerTypeVo(shortcutGroup);
            managerTypes.add(managerTypeVo);
            // A full refresh also rebinds the footer, which moves down one position.
            notifyDataSetChanged();
            MobclickAgent.onEvent(activity, " worktab_manage_addentrance_define_click");
            EventLogger.logEvent(3510);

        }

        /**
         * Nothing is reset until the dialog is confirmed. The tap and the confirmation each log
         * their own events.
         */
        void onResetClick(View v) {
            MobclickAgent.onEvent(activity, " worktab_manage_recovergroup_click");
            EventLogger.logEvent(3511);
            CoreHelper.showConfirmDialog(activity,
                    activity.getString(R.string.work_manager_reset_title),
                    activity.getString(R.string.work_manager_reset_title_hint),
                    () -> resetGroups());


        }

        final void resetGroups() {
            // Hands the reset to the presenter. This method does not change managerTypes itself.
            actionHandler.resetWorkList();
            MobclickAgent.onEvent(activity, " worktab_manage_recovergroup_define_click");
            EventLogger.logEvent(3448);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.edit_fi)
        FontIcon editFi;


        private TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // view is the title row's item view, whose tag bindTitle sets to the entry being
            // renamed.
            editFi.setOnClickListener(v -> onEditClick(view, v));
        }

        void onEditClick(View view, View v) {
            MobclickAgent.onEvent(activity, " worktab_manage_namechange_click");
            EventLogger.logEvent(3507);
            ManagerTypeVo managerTypeVo = (ManagerTypeVo) view.getTag();
            String title = activity.getString(R.string.work_manager_name_input_itle);
            String tip = managerTypeVo.getName();

            // The dialog starts with the current name. The validator here checks only
            // DensityUtil.isValid and, unlike test, does not look for duplicates.
            CoreHelper.showInputDialog(activity,
                    title,
                    tip,
                    activity.getString(R.string.work_manager_input_title_hint),
                    activity.getString(R.string.work_manager_input_group_title),
                    4,
                    newName -> isNameValid(newName),
                    newName -> renameGroup(managerTypeVo, newName));
        }

        /**
         * On failure, shows the naming-rule toast before returning false.
         */
        boolean isNameValid(String newName) {
            boolean valid = true;
            if (!(valid = DensityUtil.isValid(newName))) {
                ToastUtils.showToast(activity, BaseApplication.getInstance().getString(com.belrebex.base.R.string.name_legal_rule));
            }
            return valid;
        }

        /**
         * Only the ManagerTypeVo name is set. The full refresh then redraws every title from
         * getName.
         */
        void renameGroup(ManagerTypeVo managerTypeVo, String newName) {
            managerTypeVo.setName(newName);
            notifyDataSetChanged();
            MobclickAgent.onEvent(activity, " worktab_manage_namechange_define_click");
            EventLogger.logEvent(3508);
        }

        private void bindTitle(ManagerTypeVo managerTypeVo) {
            itemView.setTag(managerTypeVo);
            titleTv.setText(managerTypeVo.getName());
        }
    }

    /**
     * Looks only at shortcut-group entries and compares with equals, so the match is exact and
     * case-sensitive. Names of title or work-data entries never count as duplicates.
     */
    private boolean hasGroupNamed(String name) {
        boolean has = false;
        for (ManagerTypeVo vo : managerTypes) {
            if (vo.getType() == ManagerTypeVo.ITEM_SHORTCAT && name.equals(vo.getShortcutGroup().getName())) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Validity is checked before duplicates, and each failure shows its own toast. A name that is
     * both invalid and duplicated reports only the naming rule.
     */
    @Override
    public boolean test(String name) {
        if (!DensityUtil.isValid(name)) {
            ToastUtils.showToast(activity, BaseApplication.getInstance().getString(com.belrebex.base.R.string.name_legal_rule));
            return false;
        }
        if (hasGroupNamed(name)) {
            ToastUtils.showToast(activity, BaseApplication.getInstance().getString(R.string.work_manager_name_repeat));
            return false;
        }
        return true;
    }
}
