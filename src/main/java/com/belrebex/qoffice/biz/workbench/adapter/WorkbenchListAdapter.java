/*
 * Backs a list of WorkbenchDetailVo entries with two row layouts: festival entries (workbench type
 * 6) get a title-only row, and every other entry gets a detailed row. getView picks the layout
 * from getItemViewType, reuses the row view and its holder through the view tag, and fills the row
 * from the entry at that position. The detailed row shows a time text, a type label whose text and
 * outline color depend on the workbench type, the sender, a status tag and an unread marker.
 * Cancelled or declined entries are faded through applyCancelledStyle. The list and the current
 * team id are set from outside, and the team id only affects the label of type 7 entries.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchListAdapter extends BaseAdapter {
    private List<WorkbenchDetailVo> items; //日程实体
    private Activity activity;
    /**
     * Compared with each type 7 entry's team id to choose between its two labels; stays 0 until
     * setCurrentTeamId is called.
     */
    private long currentTeamId;
    /**
     * Cached from the activity in the constructor and used for the row's strings and colors.
     */
    private Resources resources;

    public WorkbenchListAdapter(List<WorkbenchDetailVo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        resources = this.activity.getResources();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for a position at or past the end, e.g. position 3 in a 3-item list.
     */
    public WorkbenchDetailVo getItemAt(int position) {
        return position >= getCount() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns 1 for festival entries and 0 for all others; both values must stay below
     * getViewTypeCount, and getView switches on them to choose the layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        // type 6 is a festival entry
        if (items.get(position).getWorkbenchType().intValue() == 6) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Two view types make the list recycle festival rows and detailed rows separately, so neither
     * helper receives a view built for the other holder class.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * A recycled convertView always comes from the same view type, so each helper can cast its tag
     * to its own holder class.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                convertView = getWorkbenchView(position, convertView);
                break;
            case 1:
                convertView = getFestivalView(position, convertView);
                break;
        }
        return convertView;
    }

    /**
     * Inflates item_workbench and binds a WorkbenchHolder only when no view is recycled; otherwise
     * it reuses the holder stored in the tag.
     */
    private View getWorkbenchView(int position, View convertView) {
        WorkbenchHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_workbench, null);
            holder = new WorkbenchHolder(convertView);
            convertView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (WorkbenchHolder) convertView.getTag();
        }
        // Restores the normal colors first, because a recycled row may still carry the faded style
        // of a cancelled entry; the status branches below fade it again when needed.
        applyCancelledStyle(holder, false);

        WorkbenchDetailVo vo = items.get(position);
        // Time type 0 with workbench type 3 or 7 shows the start time plus an end-time line; other
        // type 0 entries show only the remind time, e.g. a type 4 entry shows just
        // formatTime(remindTime).
        if (vo.getTimeType() == 0) {
            if (vo.getWorkbenchType() != 3 && vo.getWorkbenchType() != 7) {
                holder.txtEndTime.setVisibility(View.GONE);
                holder.txtStartTime.setText(TimeUtils.formatTime(vo.getRemindTime()));
            } else {
                holder.txtEndTime.setVisibility(View.VISIBLE);
                holder.txtStartTime.setText(TimeUtils.formatTime(vo.getStartTime()));
                holder.txtEndTime.setText(resources.getString(com.belrebex.base.R.string.workbench_end_time, TimeUtils.formatTime(vo.getEndTime())));
            }
        } else {
            // Any nonzero time type hides the end line and shows the single label that
            // WorkbenchHelper builds from start, end and time type.
            holder.txtEndTime.setVisibility(View.GONE);
            String time = WorkbenchHelper.getTimeTypeLabel(vo.getStartTime(), vo.getEndTime(), vo.getTimeType());
            holder.txtStartTime.setText(time);
        }

        // Content type 1 shows the voice marker; both branches set visibility, so a recycled row
        // never keeps the previous entry's marker.
        if (vo.getContentType() == 1) {
            holder.txtHasVoice.setVisibility(View.VISIBLE);
        } else {
            holder.txtHasVoice.setVisibility(View.GONE);
        }

        holder.txtTitle.setText(ContentFormatter.format(activity, vo.getTitle()));

        // Type 7 entries show a label from WorkbenchHelper; the others show the name parsed from
        // the fromUser JSON, which stays empty when parsing gives null.
        String content = "";
        int workbenchType = vo.getWorkbenchType();
        if (workbenchType == 7) {
            content = WorkbenchHelper.getWorkbenchLabel(vo);
        } else {
            CreateUser user = DensityUtil.fromJson(vo.getFromUser(), CreateUser.class);
            if (user != null) {
                content = user.getName();
            }
        }
        holder.txtSender.setText(content);

        // mutate gives this row its own drawable, so changing the stroke color does not alter
        // other rows that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) holder.txtFromType.getBackground().mutate();
        String typeStr = "";
        // Blue is the default, so a type outside the listed ones, such as 9, gets an empty label
        // with a blue outline; 3, 4 and 7 stay blue, 1 and 8 are green, 2 is yellow and 5 is red.
        int color = resources.getColor(R.color.c_o_blue);
        if (workbenchType == 3) {// 会议
            typeStr = "会议";
            color = resources.getColor(R.color.c_o_blue);
        } else if (workbenchType == 4) {// 任务
            typeStr = "任务";
            color = resources.getColor(R.color.c_o_blue);
        } else if (workbenchType == 1) {// 个人
            typeStr = "个人";
            color = resources.getColor(R.color.c_o_green);
        } else if (workbenchType == 2) {// 通知
            typeStr = "通知";
            color = resources.getColor(R.color.c_o_yellow);
        } else if (workbenchType == 5) {// 事项
            typeStr = "事项";
            color = resources.getColor(R.color.c_o_red);
        } else if (workbenchType == 7) {// 团队, 日程
            // Picks the label by comparing the entry's team id with currentTeamId, which is 0
            // until it is set.
            typeStr = vo.getTeamId() == currentTeamId ? "团队" : "日程";
            color = resources.getColor(R.color.c_o_blue);
        } else if (workbenchType == 8) {
            typeStr = "电话会议";
            color = resources.getColor(R.color.c_o_green);
        }
        holder.txtFromType.setText(typeStr);
        holder.txtFromType.setTextColor(color);
        // Outline is 1 pixel wide, in the same color as the label text.
        drawable.setStroke(1, color);

        // Cancel status takes precedence: values 1 and 2 show a grey tag and fade the row. Failing
        // that, update status 1 shows a caution-colored tag, and in all other cases the tag is
        // hidden.
        holder.txtStates.setVisibility(View.VISIBLE);
        if (vo.getCancelStatus() == 1) {
            holder.txtStates.setText("已取消");
            holder.txtStates.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            applyCancelledStyle(holder, true);
        } else if (vo.getCancelStatus() == 2) {
            holder.txtStates.setText("已拒绝");
            holder.txtStates.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            applyCancelledStyle(holder, true);
        } else if (vo.getUpdateStatus() == 1) {
            holder.txtStates.setText("有更新");
            holder.txtStates.setTextColor(resources.getColor(com.belrebex.base.R.color.c_caution));
        } else {
            holder.txtStates.setVisibility(View.GONE);
        }

        // Read status 0 marks the row as unread with a yellowish background and the new image; any
        // other value uses the white background and hides the image.
        if (vo.getReadStatus() == 0) {
            holder.llRoot.setBackgroundResource(com.belrebex.base.R.drawable.yellowish_item_click);
            holder.imgNew.setVisibility(View.VISIBLE);
        } else {
            holder.llRoot.setBackgroundResource(com.belrebex.base.R.drawable.white_item_click);
            holder.imgNew.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fades or restores the row's styled views at alpha 0.5 or 1.0 and in grey or normal colors;
     * both branches set the same views, so each state fully overwrites the other on recycled rows.
     */
    private void applyCancelledStyle(WorkbenchHolder holder, boolean cancelled) {
        if (cancelled) {
            holder.txtFromType.setAlpha(0.5f);
            holder.txtHasVoice.setAlpha(0.5f);
            holder.txtStartTime.setTextColor(resources.getColor(com.belrebex.base.R.color.c_cc));
            holder.txtEndTime.setTextColor(resources.getColor(com.belrebex.base.R.color.c_cc));
            holder.txtSenderPerson.setTextColor(resources.getColor(R.color.c_dc));
            holder.txtSender.setTextColor(resources.getColor(com.belrebex.base.R.color.c_cc));
            holder.txtTitle.setTextColor(resources.getColor(com.belrebex.base.R.color.c_cc));
        } else {
            holder.txtFromType.setAlpha(1.0f);
            holder.txtHasVoice.setAlpha(1.0f);
            holder.txtStartTime.setTextColor(resources.getColor(R.color.c_33));
            holder.txtEndTime.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            holder.txtSenderPerson.setTextColor(resources.getColor(com.belrebex.base.R.color.c_cc));
            holder.txtSender.setTextColor(resources.getColor(com.belrebex.base.R.color.c_99));
            holder.txtTitle.setTextColor(resources.getColor(R.color.c_33));
        }
    }

    /**
     * Festival rows show only the entry's title, using the same inflate-or-reuse pattern with
     * FestivalHolder.
     */
    private View getFestivalView(int position, View convertView) {
        FestivalHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_workbench_festival, null);
            holder = new FestivalHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FestivalHolder) convertView.getTag();
        }

        WorkbenchDetailVo vo = items.get(position);
        holder.txtFestival.setText(vo.getTitle());

        return convertView;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the list shows the new
     * items only after the caller notifies it.
     */
    public void setItems(ArrayList<WorkbenchDetailVo> items) {
        this.items = items;
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep their label until they
     * are bound again.
     */
    public void setCurrentTeamId(long teamId) {
        currentTeamId = teamId;
    }

    /**
     * Empties the stored list object in place, which also empties it for any caller holding the
     * same list, and then refreshes the view.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the detailed row's views; ButterKnife binds the annotated ids once per inflated view,
     * and the holder is kept in the view tag for reuse.
     */
    class WorkbenchHolder {
        @BindView(R.id.txt_start_time)
        TextView txtStartTime;
        @BindView(R.id.txt_end_time)
        TextView txtEndTime;
        @BindView(R.id.txt_has_voice)
        TextView txtHasVoice;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_from_type)
        TextView txtFromType;
        @BindView(R.id.txt_states)
        TextView txtStates;
        @BindView(R.id.img_new)
        ImageView imgNew;
        @BindView(R.id.txt_sender)
        TextView txtSender;
        @BindView(R.id.txt_sender_person)
        FontIcon txtSenderPerson;
        @BindView(R.id.ll_root)
        LinearLayout llRoot;

        public WorkbenchHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for festival rows, with only the title view.
     */
    class FestivalHolder {
        @BindView(R.id.txt_festival)
        TextView txtFestival;

        public FestivalHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
