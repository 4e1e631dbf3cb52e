/*
 * Shows received trail records as date header rows and record cards, on top of LoadMoreAdapter's
 * footer and empty row. Items of view type 0 get a HeaderHolder with the date text. Other types
 * get a RecordViewHolder showing start and end time and address, cross-day and abnormal-close
 * markers, distance, duration, the user's name and avatar, and a bottom margin chosen from the
 * next item. Tapping a card passes its record id to the ReceivedRecordClickListener, and
 * addRecords appends further records to the shared list.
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

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;
import com.belrebex.qoffice.biz.trail.model.ReceivedRecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecord;
import com.belrebex.uban.R;

import java.util.List;

public class MyReceivedRecordAdapter extends LoadMoreAdapter<ReceivedRecordListVo> {

    private ReceivedRecordClickListener recordClickListener;

    public MyReceivedRecordAdapter(Context context, List<ReceivedRecordListVo> imagePaths) {
        super(context,imagePaths);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is a date header
        if(viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_traild_record_header, parent, false));
        } else {
            return  new RecordViewHolder(inflater.inflate(R.layout.item_trail_received_record, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item positions reach this method, because the base adapter binds the footer and
        // empty rows itself.
        final ReceivedRecordListVo listVo = items.get(position);
        if(holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).txtDate.setText(listVo.getDateDes());
        } else if(holder instanceof  RecordViewHolder) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            final TrailReceivedRecord trailRecord = listVo.getTrailRecord();
            recordHolder.mTxtStartTime.setText(TimeUtils.formatTime(trailRecord.getStartTime()));
            recordHolder.mTxtStartAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getStartPoint()));
            recordHolder.mTxtEndTime.setText(TimeUtils.formatTime(trailRecord.getEndTime()));
            recordHolder.mTxtEndAddress.setText(TrailLocationHelper.formatAddress(trailRecord.getEndPoint()));
            // Both branches set visibility because a recycled holder keeps the state of the record
            // it showed before.
            if(TrailLocationHelper.isDifferentDay(trailRecord.getStartTime(),trailRecord.getEndTime())) {
                recordHolder.mTxtCrossDay.setVisibility(View.VISIBLE);
            } else {
                recordHolder.mTxtCrossDay.setVisibility(View.GONE);
            }

            // closeType 0 is drawn as a normal close in grey. Any other value shows the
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
            // Duration is end minus start, in the same units as the timestamps passed to
            // formatTime.
            recordHolder.mTxtTime.setText(TimeUtils.formatDuration(trailRecord.getEndTime() - trailRecord.getStartTime()));
            // The cast requires the card's parent in item_trail_received_record to be a
            // LinearLayout. Example with items [header, record, record, header, record]: position
            // 1 keeps the record_margin_bottom gap because position 2 is a record. Position 2 gets
            // 0 because the next item is a header, and position 4 gets 0 because it is the last
            // item.
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) recordHolder.mRlRecordContainer.getLayoutParams();
            // keep a bottom gap unless the next item is a date header
            if(items.size() > position + 1 && items.get(position + 1).getType() != 0) {
                layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin, context.getResources().getDimensionPixelSize(R.dimen.record_margin_bottom));
            } else {
                layoutParams.setMargins(layoutParams.leftMargin,layoutParams.topMargin,layoutParams.rightMargin, 0);
            }

            // A new listener is set on every bind, so a recycled card reports the record it
            // currently shows.
            recordHolder.mRlRecordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecordClick(trailRecord,v);
                }
            });

            recordHolder.mTxtName.setText(trailRecord.getUserName());
            // The avatar is drawn from the same user name plus the record's uid.
            recordHolder.mAvatarImageView.setUserInfo(trailRecord.getUserName(), trailRecord.getUid());

        }
    }

    /**
     * Only the record id leaves the adapter. With no listener set, taps are ignored.
     */
    private void onRecordClick(TrailReceivedRecord trailRecord, View view) {
        if(recordClickListener != null) {
            recordClickListener.OnRecordClick(trailRecord.getRecordId());
        }
    }


    public void addRecords(List<ReceivedRecordListVo> records) {
        if(!CollectionUtils.isEmpty(items)) {
            for(ReceivedRecordListVo recordListVo : records) {
                // contains compares with equals, so a record already in items is skipped. This
                // includes a repeat later in the same batch, because its earlier copy has already
                // been added.
                if(!items.contains(recordListVo)) {
                    items.add(recordListVo);
                }
            }
        }
        // A full refresh is used because both the item count and the footer position change.
        notifyDataSetChanged();
    }

    /**
     * Date header row, created for view type 0, whose text comes from getDateDes.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_date)
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds every view of one received-record card that bindItemViewHolder fills.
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
        /**
         * txt_name comes from the base library's R, unlike the other ids.
         */
        @BindView(com.belrebex.base.R.id.txt_name)
        TextView mTxtName;
        @BindView(R.id.ai_avatar)
        AvatarImageView mAvatarImageView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the record id of the tapped card.
     */
    public interface ReceivedRecordClickListener {
        void OnRecordClick(long recordId);
    }


    public void setRecordClickListener(ReceivedRecordClickListener loadListener) {
        this.recordClickListener = loadListener;
    }
}
