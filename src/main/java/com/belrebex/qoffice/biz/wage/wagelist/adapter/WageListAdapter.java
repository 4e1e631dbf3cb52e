/*
 * Feeds a RecyclerView with salary periods: one row per entry, plus a blank footer row after the
 * last entry. getItemCount adds the footer and, as a side effect, shows or hides the supplied
 * empty view. getItemViewType marks the position equal to the list size as the footer. Each row
 * takes its colours from a read flag kept in PrefsStore, shows its year only when that year
 * differs from the row above, and passes taps to the listener.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.wage.SalaryListCo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

public class WageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        ITEM,
        FOOTER
    }

    private Context context;
    private List<SalaryListCo> salaryList;
    private View emptyView;
    private long userId;

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemclick(SalaryListCo item);
    }

    public WageListAdapter(Context context, List<SalaryListCo> salaryList, View emptyView, OnItemClickListener itemClickListener) {
        this.context = context;
        this.salaryList = salaryList;
        this.emptyView = emptyView;
        // Holds the current org id, read once here. Every read-flag key built in onBindViewHolder
        // uses this value.
        userId = AccountManager.getInstance().getCurrentOrgId();
        this.itemClickListener = itemClickListener;
    }

    public void setSalaryList(List<SalaryListCo> salaryList) {
        this.salaryList = salaryList;
        // The whole list is redrawn, because the new list may share nothing with the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three salaries, positions 0 to 2 are items and position 3 (== size) is the footer.
        return null != salaryList && position == salaryList.size() ? ItemType.FOOTER.ordinal() : ItemType.ITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ItemType.ITEM.ordinal()) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wage_list_item, parent, false));
        } else {
            LinearLayout linearLayout = new LinearLayout(context);
            // The footer is an empty layout 46dp tall, converted to pixels for this screen's
            // density.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 46.0f)));
            holder = new FooterViewHolder(linearLayout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders return early, so the salaryList.get(position) below is never called with
        // position == size.
        ViewHolder viewHolder = null;
        if (holder instanceof ViewHolder) {
            viewHolder = (ViewHolder) holder;
        }else if (holder instanceof FooterViewHolder){
            return;
        }

        final SalaryListCo salary = salaryList.get(position);

        // The read flag is stored per org and per salary, as the list and detail screens write it.
        // For example, org 42 and salary 7 give the key "wageid_42_7". A key that was never written reads as false, so the item shows as
        // unread.
        boolean isFirst = PrefsStore.getInstance().getBooleanOrDefault("wageid_" + userId + "_" + salary.getId(), false);
        // A true flag selects the light style and a false flag the default style.
        applyItemStyle(viewHolder, isFirst);
        viewHolder.month.setText(DateFormatter.formatMonth(salary.getStartMs(), context));
        // Despite its name, isFirstInMonth compares years, so the year label appears only on the
        // first row of each year.
        if (isFirstInMonth(position)) {
            //（年）
            viewHolder.year.setVisibility(View.VISIBLE);
            viewHolder.year.setText(DateFormatter.formatYear(salary.getStartMs(), context));
        } else {
            viewHolder.year.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row always reports the salary it
        // currently shows.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemclick(salary);
                }
            }
        });

        // Shows the period as "start - end", each end formatted by TimeUtils.formatDate.
        String stringBuilder = TimeUtils.formatDate(salary.getStartMs()) +
                " - " +
                TimeUtils.formatDate(salary.getEndMs());
        viewHolder.time.setText(stringBuilder);
    }

    @Override
    public int getItemCount() {
        int count;
        // A null or empty list gives zero rows, so no footer is shown and only the empty view is
        // visible.
        if (null == salaryList || 0 == salaryList.size()) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        } else {
            emptyView.setVisibility(View.GONE);
            // One extra row for the footer: two salaries give a count of 3.
            count = salaryList.size() + 1;
        }
        return count;
    }


    /**
     * isReaded true gives the light background and the c_ff text colours. False gives the default
     * background with grey texts.
     */
    private void applyItemStyle(ViewHolder viewHolder, boolean isReaded){
        if (isReaded){
            viewHolder.item.setBackgroundResource(R.drawable.wage_item_light);
            viewHolder.month.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color.c_ff));
            viewHolder.time.setTextColor(context.getResources().getColor(com.belrebex.mail.R.color.c_ff));
            viewHolder.tvLock.setTextColor(Color.parseColor("#E05A00"));
        }else {
            viewHolder.item.setBackgroundResource(R.drawable.wage_item);
            viewHolder.month.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_cc));
            viewHolder.time.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
            viewHolder.tvLock.setTextColor(Color.parseColor("#7B7B7B"));
        }
    }

    /**
     * 某条数据是否为当年内出现的第一条
     */
    private boolean isFirstInMonth(int position) {
        // Row 0 always shows its year. Any other row shows it only when its formatted start year
        // differs from the previous row's, and both rows use the same formatter so the strings
        // compare equally.
        if (0 == position) {
            return true;
        } else {
            SalaryListCo lastSalary = salaryList.get(position - 1);
            SalaryListCo currentSalary = salaryList.get(position);
            if (DateFormatter.formatYear(lastSalary.getStartMs(), context).equals(DateFormatter.formatYear(currentSalary.getStartMs(), context))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Row holder for salary items. ButterKnife.bind fills the annotated fields through the
     * generated binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.month)
        TextView month;
        @BindView(com.belrebex.base.R.id.time)
        TextView time;
        @BindView(R.id.tv_lock)
        TextView tvLock;
        @BindView(com.belrebex.base.R.id.item)
        LinearLayout item;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the footer's plain LinearLayout. It has no views to bind and nothing is drawn into it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View view) {
            super(view);
        }
    }
}
