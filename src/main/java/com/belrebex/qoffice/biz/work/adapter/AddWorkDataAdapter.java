package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkDataAdapter extends RecyclerView.Adapter {

    /**
     * setItems clears and refills this list by copying, so later changes to the list the caller
     * passed in do not reach the adapter.
     */
    private List<WorkData> items = new ArrayList<>();
    private List<WorkData> selectedData;
    private Activity activity;

    public AddWorkDataAdapter(Activity activity, List<WorkData> selectedData) {
        this.activity = activity;
        // Kept by reference, so the caller can read the choices back after the user is done.
        this.selectedData = selectedData;
    }

    public void setItems(List<WorkData> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(items.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addMoveTv.setOnClickListener(v -> onActionClick(itemView, v));
        }

        final void onActionClick(View view, View clickView) {
            WorkData workData = (WorkData) view.getTag();
            // the button text tells whether the item is currently added or not
            if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                // Adding does not check for an existing copy, and List.remove takes out only the
                // first equal entry.
                selectedData.add(workData);
            } else {
                selectedData.remove(workData);
            }
            // Rebinding the tapped row flips its button at once; other rows are not refreshed.
            bind(workData);
        }

        private void bind(WorkData workData) {
            itemView.setTag(workData);

            try {
                iconView.setImageURI(workData.getIcon());
            } catch (Exception e) {

            }
            nameTv.setText(workData.getName());

            // INVISIBLE rather than GONE keeps the description's space, so rows stay the same
            // height either way.
            if (workData.viByAdmin()) {
                descTv.setVisibility(View.VISIBLE);
            } else {
                descTv.setVisibility(View.INVISIBLE);
            }

            // Membership is decided by List.contains, so WorkData equality decides which rows show
            // the remove state.
            if (!CollectionUtils.isEmpty(selectedData) && selectedData.contains(workData)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.mail.R.color.c_brand));
            }
            // Every row but the last shows a divider: with 5 items, rows 0 to 3 show it and row 4
            // hides it.
            if (getAdapterPosition() < getItemCount() - 1) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // This list never uses the bottom margin, so it is hidden on every row.
            marginBottomView.setVisibility(View.GONE);
        }
    }

}
