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
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkShortCutAdapter extends RecyclerView.Adapter {

    /**
     * setShortcuts copies entries into this list, so the adapter keeps its own order and is not
     * affected by later edits to the argument.
     */
    private List<Shortcut> shortcuts = new ArrayList<>();
    /**
     * Held by reference, so taps change the caller's list, which the caller can read afterwards.
     */
    private List<Shortcut> selectedShortcuts;
    private Activity activity;

    public AddWorkShortCutAdapter(Activity activity, List<Shortcut> selectedShortcuts) {
        this.activity = activity;
        this.selectedShortcuts = selectedShortcuts;
    }

    public void setShortcuts(List<Shortcut> shortcuts) {
        this.shortcuts.clear();
        if (!CollectionUtils.isEmpty(shortcuts)) {
            this.shortcuts.addAll(shortcuts);
        }
        // A full refresh is needed because the view type and spacing of each row depend on its
        // neighbours.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new FirstViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_first, parent, false));
                break;
            case 1:
                viewHolder = new SecondViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_second, parent, false));
                break;
            // getItemViewType yields only 0 or 1, so this branch is not reached for this adapter's
            // own rows.
            default:
            break;
        }
        return viewHolder;
    }


    // top-level shortcuts (parentId 0) use the first layout, children the second
    @Override
    public int getItemViewType(int position) {
        // Reads the entry at the position, so it relies on positions below getItemCount.
        return shortcuts.get(position).getParentId() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, fixed by the view type, selects which bind runs; both read the same
        // list entry.
        if (holder instanceof FirstViewHolder) {
            ((FirstViewHolder) holder).bind(shortcuts.get(position));
        } else if (holder instanceof SecondViewHolder) {
            ((SecondViewHolder) holder).bind(shortcuts.get(position));

        }
    }


    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(shortcuts) ? 0 : shortcuts.size();
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private FirstViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addMoveTv.setOnClickListener(v -> onActionClick(itemView, v));
        }

        /**
         * The button text shows the current state: the add text means the shortcut is not selected
         * yet, so the tap adds it; otherwise the tap removes one equal entry. Rebinding then flips
         * the button.
         */
        final void onActionClick(View view, View clickView) {
            Shortcut shortcut = (Shortcut) view.getTag();
            if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                selectedShortcuts.add(shortcut);
            } else {
                selectedShortcuts.remove(shortcut);
            }
            bind(shortcut);
        }

        private void bind(Shortcut shortcut) {
            itemView.setTag(shortcut);

            iconView.setImageURI(shortcut.getIcon());
            nameTv.setText(shortcut.getName());

            // Membership uses List.contains, so Shortcut equality decides which rows show the
            // remove state.
            if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
            }

            // before the next top-level group show a bottom margin instead of a divider
            final int position = getLayoutPosition();
            // Example with [A(0), A1(5), A2(5), B(0)]: A shows a divider because A1 is a child, A2
            // shows the margin because B is top-level, and B, being last, shows a divider.
            if (position < getItemCount() - 1) {
                if (shortcuts.get(position + 1).getParentId() == 0) {
                    dividerView.setVisibility(View.GONE);
                    marginBottomView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    marginBottomView.setVisibility(View.GONE);
                }
            } else {
                // The last row always shows a divider and no margin.
                dividerView.setVisibility(View.VISIBLE);
                marginBottomView.setVisibility(View.GONE);
            }
        }
    }

    class SecondViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private SecondViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addMoveTv.setOnClickListener(v -> onActionClick(itemView, v));
        }


        /**
         * Same flow as in FirstViewHolder: the button text decides between adding and removing,
         * then the row is rebound.
         */
        final void onActionClick(View view, View clickView) {
            Shortcut shortcut = (Shortcut) view.getTag();
            if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                selectedShortcuts.add(shortcut);
            } else {
                selectedShortcuts.remove(shortcut);
            }
            bind(shortcut);
        }

        private void bind(Shortcut shortcut) {
            itemView.setTag(shortcut);

            try {
                // An exception while loading the icon is ignored, so the name, button and spacing
                // are still set.
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {

            }
            nameTv.setText(shortcut.getName());
            if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
            }
            // The position is read during binding, and the next list entry is checked to choose
            // between divider and margin, as for top-level rows.
            final int position = getLayoutPosition() ;
            if (position < getItemCount() - 1) {
                if (shortcuts.get(position + 1).getParentId() == 0) {
                    dividerView.setVisibility(View.GONE);
                    marginBottomView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    marginBottomView.setVisibility(View.GONE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
                marginBottomView.setVisibility(View.GONE);
            }
        }
    }
}
