/*
 * Shows OrgAnnouEntity items in a RecyclerView, each row with title, month-day time and publishing
 * user. Rows whose getReadType() is true hide the flag and use a white background; the rest show
 * the flag on a yellow background. Every row root shares one click listener and carries its
 * adapter position as tag, so the listener can look up the entity.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.entity.OrgAnnouEntity;
import com.belrebex.core.util.DateFormatter;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrgAnnouEntity> entities;
    private View.OnClickListener itemClickListener;

    public SignAdapter(Context context, List<OrgAnnouEntity> entities, View.OnClickListener itemClickListener) {
        this.context = context;
        this.entities = entities;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated without a parent, and every viewType gets the same
        // SignViewHolder.
        SignViewHolder holder = new SignViewHolder(LayoutInflater.from(context).inflate(R.layout.sign_item,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SignViewHolder) {
            SignViewHolder signViewHolder = (SignViewHolder) holder;
            OrgAnnouEntity orgAnnouEntity = entities.get(position);
            // The position tag is set at bind time and is what the shared click listener reads.
            signViewHolder.itemRoot.setTag(position);
            signViewHolder.itemRoot.setOnClickListener(itemClickListener);

            // A new drawable per bind lets recycled holders switch between read and unread looks.
            // The pressed state is added before the empty state set because a StateListDrawable
            // uses the first entry that matches, and the empty set matches any state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            // true hides the flag and pairs white_press with c_ff; false shows it and pairs
            // transparentActivity with youban_note_yellow.
            if(orgAnnouEntity.getReadType()) {
                signViewHolder.flagView.setVisibility(View.GONE);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},new ColorDrawable(context.getResources().getColor(R.color.white_press)));
                stateListDrawable.addState(new int[]{},new ColorDrawable(context.getResources().getColor(com.belrebex.mail.R.color.c_ff)));
            } else {
                signViewHolder.flagView.setVisibility(View.VISIBLE);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},new ColorDrawable(context.getResources().getColor(R.color.transparentActivity)));
                stateListDrawable.addState(new int[]{},new ColorDrawable(context.getResources().getColor(R.color.youban_note_yellow)));
            }
            signViewHolder.itemRoot.setBackgroundDrawable(stateListDrawable);

            signViewHolder.titleView.setText(orgAnnouEntity.getTitle());
            signViewHolder.timeView.setText(DateFormatter.formatMonthDayTime(orgAnnouEntity.getTime()));
            signViewHolder.contentView.setText(orgAnnouEntity.getPublishUser());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return !CollectionUtils.isEmpty(entities) ? entities.size() : 0;
    }

    /**
     * Views come from two resource classes: the title id from the mail module's R, the others from
     * the base R.
     */
    class SignViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRoot;
        ImageView flagView;
        TextView titleView;
        TextView timeView;
        TextView contentView;

        public SignViewHolder(View itemView) {
            super(itemView);
            itemRoot = (RelativeLayout)itemView.findViewById(R.id.item_root);
            flagView = (ImageView)itemView.findViewById(R.id.flag);
            titleView = (TextView)itemView.findViewById(com.belrebex.mail.R.id.title);
            timeView = (TextView)itemView.findViewById(R.id.time);
            contentView = (TextView)itemView.findViewById(R.id.content);
        }
    }
}
