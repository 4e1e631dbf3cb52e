/*
 * Lists trail records as date header rows and record cards, on top of LoadMoreAdapter's footer and
 * empty row. Items of view type 0 get a HeaderHolder with the date text. Other types get a
 * RecordViewHolder showing start and end time and address, cross-day and abnormal-close markers,
 * distance and duration, with a bottom margin chosen from the next item. setRecords swaps in a
 * whole new list, and a card tap reports an id plus a type flag to the TrailRecordClickListener.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.biz.trail.model.RecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.uban.R;

import java.util.List;

public class TrailRecordAdapter extends LoadMoreAdapter<RecordListVo> {

    private TrailRecordClickListener recordClickListener;

    public TrailRecordAdapter(Context context, List<RecordListVo> imagePaths) {
        super(context,imagePaths);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a date header
        if(viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_traild_record_header, parent, false));
        } else {
            return  new RecordViewHolder(inflater.inflate(R.layout.item_trail_record, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions reaching here are item positions, because the base adapter handles the footer
        // and empty rows.
        final RecordListVo listVo = items.get(position);
        if(holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).txtDate.setText(listVo.getDateDes());
        } else if(holder instanceof  RecordViewHolder) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            final TrailRecord trailRecord = listVo.getTrailRecord();
            recordHolder.mTxtStartTime.setText(TimeUtils.formatTime(trailRecord.getStartTime()));
            recordHolder.mTxtStartAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getStartPoint()));
            recordHolder.mTxtEndTime.setText(TimeUtils.formatTime(trailRecord.getEndTime()));
            recordHolder.mTxtEndAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getEndPoint()));
            // Visibility is set in both branches because holders are recycled between records.
            if(TrailLocationHelper.isDifferentDay(trailRecord.getStartTime(),trailRecord.getEndTime())) {
                recordHolder.mTxtCrossDay.setVisibility(View.VISIBLE);
            } else {
                recordHolder.mTxtCrossDay.setVisibility(View.GONE);
            }

            // closeType 0 means a normal close, shown in grey. Every other value shows the
            // abnormal-close label and turns the end time and cross-day text red.
            if(trailRecord.getCloseType() == 0) {
                recordHolder.mTxtAbnormalClose.setVisibility(View.GONE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                recordHolder.mTxtAbnormalClose.setVisibility(View.VISIBLE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
            }
            recordHolder.mTxtDistance.setText(context.getString(R.string.trail_distance_des, DensityUtil.formatDecimal(trailRecord.getDistance(),1)));
            // Duration is end minus start, in the timestamps' own units.
            recordHolder.mTxtTime.setText(TimeUtils.formatDuration(trailRecord.getEndTime() - trailRecord.getStartTime()));
            // The cast needs the card's parent in item_trail_record to be a LinearLayout. With
            // items [header, record, record], position 1 gets the record_margin_bottom gap because
            // position 2 is a record. Position 2 is the last item, so it gets 0, and a record just
            // before a header also gets 0.
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) recordHolder.mRlRecordContainer.getLayoutParams();
            // keep a bottom gap unless the next item is a date header
            if(items.size() > position + 1 && items.get(position + 1).getType() != 0) {
                layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin, context.getResources().getDimensionPixelSize(R.dimen.record_margin_bottom));
            } else {
                layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin, 0);
            }

            // Rebinding replaces the listener, so a recycled card reports the record it now shows.
            recordHolder.mRlRecordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClick(trailRecord,v);
                }
            });
        }
    }

    /**
     * With no listener set, taps are ignored.
     */
    private void onRecordClick(TrailRecord trailRecord, View view) {
        if(recordClickListener != null) {
            // A recordId of 0 sends getId() with type 1; otherwise recordId goes with type 0.
            // Example: recordId 0 and id 42 give (42, 1), while recordId 7 gives (7, 0).
            if(trailRecord.getRecordId() == 0) {
                recordClickListener.OnRecordClick(trailRecord.getId(), 1);

            } else {
                recordClickListener.OnRecordClick(trailRecord.getRecordId(), 0);

            }
        }
    }

    /**
     * Replaces the list reference and redraws everything. After this the adapter reads the
     * caller's list directly, and later additions to it appear on the next notify.
     */
    public void setRecords(List<RecordListVo> records) {
        this.items = records;
        notifyDataSetChanged();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_date)
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds every view of one trail-record card that bindItemViewHolder fills.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_start_time)
        TextView mTxtStartTime;
        @BindView(R.id.txt_start_address)
        TextView mTxtStartAddress;
        @BindView(R.id.txt_end_time)
        TextView mTxtEndTime;
        @BindView(R.id.txt_end_address)
        TextView mTxtEndAddress;
        @BindView(R.id.txt_abnormal_close)
        TextView mTxtAbnormalClose;
        @BindView(R.id.txt_cross_day)
        TextView mTxtCrossDay;
        @BindView(R.id.txt_distance)
        TextView mTxtDistance;
        @BindView(R.id.txt_time)
        TextView mTxtTime;
        @BindView(R.id.rl_record_container)
        RelativeLayout mRlRecordContainer;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TrailRecordClickListener {
        /**
         * type is 1 when recourdId came from the record's getId() and 0 when it is the record's
         * recordId.
         */
        void OnRecordClick(long recourdId, int type);
    }


    public void setRecordClickListener(TrailRecordClickListener loadListener) {
        this.recordClickListener = loadListener;
    }
}
