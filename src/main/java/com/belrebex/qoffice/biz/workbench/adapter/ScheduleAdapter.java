/*
 * Lists one row per day of a WorkbenchWeek, each holding that day's schedule entries, plus an
 * optional footer row with team remarks. getView picks the row layout by view type and reuses the
 * holder stored in the recycled view's tag. It rebuilds the inner entry views on every bind.
 * Clicks on entries go to the registered ScheduleItemListener, while the footer's add button and
 * each remark open activities through the holding Activity. The week and remarks given to the
 * constructor or setData are read at bind and click time alongside days.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchWeek;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateScheduleRemarkActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleRemarkDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    private static final int TYPE_SCHEDULE = 0;//日程
    private static final int TYPE_REMARKS = 1;//备注

    /**
     * One inner list per day, indexed by the same position as the list rows and as the week's day
     * lookups.
     */
    private ArrayList<ArrayList<WorkbenchDetailVo>> days;
    private Activity activity;
    private ScheduleItemListener listener;
    /**
     * Only values 2 and 3 enable the green background for entries the current user joins.
     */
    private int displayMode = 1;
    private WorkbenchWeek week;
    private boolean showRemarkFooter; //显示备注
    private List<TeamRemarkVo> remarks; //团队备注

    /**
     * Inner class, so it can reach the adapter's activity and week; the add button opens the
     * remark editor with the week's start time as read at click time, so it follows setData.
     */
    class RemarksHolder {

        @BindView(R.id.ll_remarks_container)
        LinearLayout mLlRemarksContainer;

        @BindView(R.id.ll_add_remarks)
        LinearLayout mLlAddRemarks;

        public RemarksHolder(View view) {
            ButterKnife.bind(this, view);

            mLlAddRemarks.setOnClickListener(RemarksClickListener.create(this));
        }

        final void onAddRemarkClick(View v) {
            CreateScheduleRemarkActivity.startActivity(activity, week.getStartTime(), 10011);
        }
    }

    /**
     * Forwards clicks on the add button to the holder.
     */
    private static class RemarksClickListener implements View.OnClickListener {

        public static RemarksClickListener create(RemarksHolder holder) {
            return new RemarksClickListener(holder);
        }

        private final RemarksHolder holder;

        private RemarksClickListener(RemarksHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.onAddRemarkClick(v);
        }
    }

    /**
     * Holds the remark bound when the row was built and opens its detail screen on click.
     */
    private static class TeamRemarkClickListener implements View.OnClickListener {

        public static TeamRemarkClickListener create(ScheduleAdapter adapter, TeamRemarkVo remarkVo) {
            return new TeamRemarkClickListener(adapter, remarkVo);
        }

        private final ScheduleAdapter adapter;
        private final TeamRemarkVo remarkVo;

        private TeamRemarkClickListener(ScheduleAdapter adapter, TeamRemarkVo remarkVo) {
            this.adapter = adapter;
            this.remarkVo = remarkVo;
        }

        @Override
        public void onClick(View v) {
            adapter.openRemarkDetail(remarkVo, v);
        }
    }

    /**
     * Holds the entry bound when its view was inflated and reports it to the adapter on click.
     */
    static class ItemListener implements View.OnClickListener {

        public static ItemListener create(ScheduleAdapter adapter, WorkbenchDetailVo detailVo) {
            return new ItemListener(adapter, detailVo);
        }

        private final ScheduleAdapter adapter;
        private final WorkbenchDetailVo detailVo;

        private ItemListener(ScheduleAdapter adapter, WorkbenchDetailVo detailVo) {
            this.adapter = adapter;
            this.detailVo = detailVo;
        }

        @Override
        public void onClick(View v) {
            adapter.notifyDetailClick(detailVo, v);
        }
    }

    public ScheduleAdapter(ArrayList<ArrayList<WorkbenchDetailVo>> days, Activity activity, WorkbenchWeek week, List<TeamRemarkVo> remarks) {
        this.days = days;
        this.activity = activity;
        this.week = week;
        this.remarks = remarks;
    }

    /**
     * Only replaces the references; rows change on screen once notifyDataSetChanged is called,
     * unlike clearData, which calls it itself.
     */
    public void setData(ArrayList<ArrayList<WorkbenchDetailVo>> days, WorkbenchWeek week, List<TeamRemarkVo> remarks) {
        this.week = week;
        this.days = days;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        // A null days list gives an empty list even if the footer flag is set.
        if (days == null) {
            return 0;
        }
        // E.g. 7 days with the footer on gives 8 rows, and row 7 is the remarks footer.
        return showRemarkFooter ? days.size() + 1 : days.size();
    }

    @Override
    public Object getItem(int position) {
        return position < days.size() && days != null ? days.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the last day is the footer, which getCount adds only when
        // showRemarkFooter is true.
        return position < days.size() ? TYPE_SCHEDULE : TYPE_REMARKS; //日程之后显示备注
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep schedule and remark views in separate recycle pools, so the tag cast
        // below matches the view type.
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScheduleHolder holder = null;
        RemarksHolder remarksHolder = null;
        if (convertView == null) {
            if (getItemViewType(position) == TYPE_SCHEDULE) {
                convertView = View.inflate(activity, R.layout.item_workbench_schedule, null);
                holder = new ScheduleHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = View.inflate(activity, R.layout.item_workbench_remarks, null);
                remarksHolder = new RemarksHolder(convertView);
                convertView.setTag(remarksHolder);
            }
        } else {
            if (getItemViewType(position) == TYPE_SCHEDULE) {
                holder = (ScheduleHolder) convertView.getTag();
            } else {
                remarksHolder = (RemarksHolder) convertView.getTag();
            }
        }

        // A recycled view whose tag holds no holder is returned without binding.
        if (getItemViewType(position) == TYPE_SCHEDULE && holder != null) {
            if (week.isToday(position)) {  //今天
                holder.viewToday.setVisibility(View.VISIBLE);
                holder.txtWeek.setText(activity.getString(com.belrebex.base.R.string.today));
                holder.txtWeek.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
                holder.txtDate.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
            } else {
                holder.viewToday.setVisibility(View.INVISIBLE);
                String wk = week.getWeek(position);
                holder.txtWeek.setText(wk);

                holder.txtWeek.setTextColor(activity.getResources().getColor(R.color.c_33));
                holder.txtDate.setTextColor(activity.getResources().getColor(R.color.c_33));
            }

            String date = week.getDate(position);
            // A date ending in 月 loses that suffix, shows the month label and uses text size 26;
            // any other date uses size 30 with the month label removed from the layout.
            if (date.endsWith("月")) {
                date = date.substring(0, date.length() - 1);
                holder.txtMonth.setVisibility(View.VISIBLE);
                holder.txtDate.setTextSize(26);
            } else {
                holder.txtMonth.setVisibility(View.GONE);
                holder.txtDate.setTextSize(30);

            }
            holder.txtDate.setText(date);

            List<WorkbenchDetailVo> schedules = days.get(position);

            // Clears entries left from the row this view showed before, since each bind inflates
            // them again.
            holder.llContainer.removeAllViews();

            if (schedules.size() == 0) {
                holder.txtEmptyView.setVisibility(View.VISIBLE);
                holder.llContainer.setVisibility(View.GONE);
            } else {
                holder.txtEmptyView.setVisibility(View.GONE);
                holder.llContainer.setVisibility(View.VISIBLE);

                for (final WorkbenchDetailVo vo : schedules) {
                    final View view = View.inflate(activity, R.layout.item_schedule, null);
                    // Green background for joined entries in modes 2 and 3; an entry labelled 全体
                    // later gets the orange background instead, since that call runs after this
                    // one.
                    if ((displayMode == 2
                            || displayMode == 3)
                            && WorkbenchHelper.isCurrentUserJoiner(vo)) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(com.belrebex.base.R.drawable.green_item_click));
                    }

                    ItemHolder itemHolder = new ItemHolder(view);
                    // Cancel status 1 or 2 fades the mark and the time and greys the title and the
                    // description.
                    if (vo.getCancelStatus() == 1 || vo.getCancelStatus() == 2) {
                        markCancelled(itemHolder);
                    }
                    // Type 6 shows the full-day text. Otherwise, time type 0 shows a single time:
                    // the start for types 3 and 7, the remind time for the rest. Any other time
                    // type gets a label built from start, end and type.
                    if (vo.getWorkbenchType() == 6) {

                        itemHolder.txtTime.setText(activity.getString(com.belrebex.base.R.string.workbench_full_day));
                    } else {
                        if (vo.getTimeType() == 0) {
                            if (vo.getWorkbenchType() == 3
                                    || vo.getWorkbenchType() == 7) {
                                itemHolder.txtTime.setText(TimeUtils.formatTime(vo.getStartTime()));
                            } else {
                                itemHolder.txtTime.setText(TimeUtils.formatTime(vo.getRemindTime()));
                            }
                        } else {
                            itemHolder.txtTime.setText(WorkbenchHelper.getTimeTypeLabel(vo.getStartTime(), vo.getEndTime(), vo.getTimeType()));
                        }
                    }

                    String title = vo.getTitle();
                    // A null title becomes empty, so a content type 1 entry still shows the [语音]
                    // prefix on its own.
                    title = title == null ? "" : title;
                    if(vo.getContentType() == 1){
                        title = "[语音]" + title;
                    }
                    itemHolder.txtTitle.setText(title);

                    // Conflict state 1 shows the conflict mark and paints the side mark in the
                    // main title colour; any other state hides the mark and uses the link colour.
                    if (vo.getConflictStates() == 1) {
                        itemHolder.txtConflictMark.setVisibility(View.VISIBLE);
                        itemHolder.viewMark.setBackgroundColor(activity.getResources().getColor(com.belrebex.base.R.color.c_main_title));
                    } else {
                        itemHolder.txtConflictMark.setVisibility(View.GONE);
                        itemHolder.viewMark.setBackgroundColor(activity.getResources().getColor(com.belrebex.base.R.color.c_link));
                    }

                    String des = WorkbenchHelper.getWorkbenchLabel(vo);

                    //全体人员
                    if (des.equals("全体")) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(com.belrebex.base.R.drawable.orange_item_click));
                    }
                    itemHolder.txtDes.setText(des);
                    holder.llContainer.addView(view);


                    view.setOnClickListener(ItemListener.create(this, vo));
                }
            }


        } else if (getItemViewType(position) == TYPE_REMARKS && remarksHolder != null) {
            remarksHolder.mLlRemarksContainer.removeAllViews();
            // With no remarks, null included, the empty layout is inflated straight into the
            // container.
            if (CollectionUtils.isEmpty(remarks)) {
                View.inflate(activity, R.layout.item_workbench_remark_empty, remarksHolder.mLlRemarksContainer);
            } else {
                View itemView;
                int index = 0;
                for (TeamRemarkVo tem : remarks) {
                    itemView = View.inflate(activity, R.layout.item_workbench_remark_item, null);
                    TextView txtContent = (TextView) itemView.findViewById(R.id.txt_content);
                    // ++index numbers the remarks from 1 in list order.
                    txtContent.setText(activity.getString(com.belrebex.base.R.string.workbench_remarks_format, ++index, tem.getContent()));
                    TextView txtMembers = (TextView) itemView.findViewById(R.id.txt_members);
                    txtMembers.setText(WorkbenchHelper.getTeamRemarkLabel(tem));

                    // Hides the divider under the last remark only, e.g. with 3 remarks the third
                    // sees index 3 and loses it.
                    if (index == remarks.size()) {
                        itemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    }

                    itemView.setOnClickListener(TeamRemarkClickListener.create(this, tem));
                    remarksHolder.mLlRemarksContainer.addView(itemView);
                }
            }

        }


        return convertView;
    }

    /**
     * Clicks are dropped when no listener is set; the view argument is not used.
     */
    final void notifyDetailClick(WorkbenchDetailVo vo, View view) {
        if (listener != null) {
            listener.onDetailClick(vo);
        }
    }

    final void openRemarkDetail(TeamRemarkVo remarkVo, View view) {
        ScheduleRemarkDetailActivity.startActivity(activity, remarkVo, 10012);
    }

    class ItemHolder {
        @BindView(R.id.view_mark)
        View viewMark;

        @BindView(R.id.txt_conflict_mark)
        TextView txtConflictMark;

        @BindView(R.id.txt_time)
        TextView txtTime;

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.txt_des)
        TextView txtDes;

        @BindView(R.id.view_divider)
        View viewDivider;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ScheduleHolder {

        @BindView(R.id.view_today)
        View viewToday;

        @BindView(R.id.txt_week)
        TextView txtWeek;

        @BindView(R.id.txt_date)
        TextView txtDate;

        @BindView(R.id.txt_month)
        TextView txtMonth;

        @BindView(R.id.ll_schedule_container)
        LinearLayout llContainer;

        @BindView(R.id.txt_empty_view)
        TextView txtEmptyView;


        public ScheduleHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Changes only alpha and colours; each entry view is newly inflated on every bind, so entries
     * that are not cancelled need no reset.
     */
    private void markCancelled(ItemHolder holder) {
        holder.viewMark.setAlpha(0.5f);
        holder.txtTime.setAlpha(0.5f);
        holder.txtTitle.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_invalid));
        holder.txtDes.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_invalid));
    }

    public void setListener(ScheduleItemListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Empties the list object passed in by the caller, so any other reference to it sees it empty
     * too, then redraws.
     */
    public void clearData() {
        days.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getCount, e.g. after notifyDataSetChanged.
     */
    public void setShowRemarkFooter(boolean showRemarkFooter) {
        this.showRemarkFooter = showRemarkFooter;
    }

    public interface ScheduleItemListener {
        void onDetailClick(final WorkbenchDetailVo detailVo);
    }
}
