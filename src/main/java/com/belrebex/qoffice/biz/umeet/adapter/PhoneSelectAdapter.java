/*
 * Drives a RecyclerView grid for choosing call parties: positions 0 to size - 1 are members, then
 * one add cell, then one cell that toggles remove mode. Member holders read mode and keyword from
 * the adapter at bind time, so setMode and setKeyword both refresh every cell through
 * notifyDataSetChanged. The holder methods onActionClick, onItemClick, onAddClicked and
 * onDeleteButtonClick forward to the ActionListener or change the mode. The members list is the
 * caller's and is read live, so a change to it shows only after a notify call.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Grid of the parties of a call about to be placed: the members (the current user first), then
 * an add cell and a cell that toggles remove mode. Mode 1 is normal; in mode 2 every member but
 * the current user shows a remove button. The keyword is the current user's virtual network
 * code: members in the same network show their short number instead of their phone.
 */
public class PhoneSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_DELETE = 3;

    /**
     * What the cells ask of the screen. onRemoveClick gets the remove button, tagged with its
     * member.
     */
    public interface ActionListener {
        void onAddClick(View view);

        void onToggleClick(View view);

        void onRemoveClick(View view);
    }

    private final Context context;
    private final List<PhoneMemberVo> members;
    private final ActionListener listener;
    /**
     * Read by member holders on every bind and click, not cached in them.
     */
    private int mode = 1;
    /**
     * Never null, since setKeyword maps null to an empty string; an empty keyword makes every
     * member show their regular phone.
     */
    private String keyword = "";

    public PhoneSelectAdapter(Context context, List<PhoneMemberVo> members, ActionListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two extra cells follow the members: with 3 members the count is 5, position 3 adds and
        // position 4 toggles removal.
        return members.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < members.size()) {
            return TYPE_MEMBER;
        }
        // Any position past the add cell is the remove toggle; with the count fixed at size + 2
        // that is exactly one position.
        return position == members.size() ? TYPE_ADD : TYPE_DELETE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MEMBER) {
            // Only the static member holder is handed the adapter explicitly; the add and delete
            // holders are inner classes and reach listener through the enclosing adapter.
            return new MemberViewHolder(this, inflater.inflate(R.layout.item_phone_members, parent, false));
        } else if (viewType == TYPE_ADD) {
            return new AddViewHolder(inflater.inflate(R.layout.item_phone_option, parent, false));
        }
        return new DeleteViewHolder(inflater.inflate(R.layout.item_phone_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell needs no binding: its icon, text and listeners are all set once when it is
        // created.
        if (holder instanceof MemberViewHolder) {
            ((MemberViewHolder) holder).bind(members.get(position), position);
        } else if (holder instanceof DeleteViewHolder) {
            // Removing makes sense only once someone besides the current user is listed.
            holder.itemView.setVisibility(members.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        final PhoneSelectAdapter adapter;
        final AvatarImageView avatarView;
        final TextView nameTv;
        final TextView phoneTv;
        final ImageView removeIv;

        MemberViewHolder(PhoneSelectAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            avatarView = (AvatarImageView) itemView.findViewById(R.id.avatar_view);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            phoneTv = (TextView) itemView.findViewById(R.id.state_tv);
            removeIv = (ImageView) itemView.findViewById(R.id.delete_iv);
            removeIv.setImageResource(R.drawable.dfth_thmb_jy_unpress);
            removeIv.setOnClickListener(MemberActionClickListener.create(this));
            phoneTv.setOnClickListener(MemberPhoneClickListener.create());
        }

        void bind(PhoneMemberVo member, int position) {
            // The member is tagged on both the cell and its remove button so a click handler can
            // tell which member was tapped; onRemoveClick receives this tagged button.
            itemView.setTag(member);
            removeIv.setTag(member);
            avatarView.setUserInfo(member.getDisplayName(), member.getUserId());
            nameTv.setText(member.getDisplayName());
            String keyword = adapter.keyword;
            // The short number is used only when the keyword is non-empty, equals the member's
            // virtual code and the member has a virtual cell phone. E.g. keyword A1 with a member
            // of code A1 and short number 601 shows 601; a member of code B2 shows the full phone.
            if (!TextUtils.isEmpty(keyword) && keyword.equals(member.getVirtualCode())
                    && !TextUtils.isEmpty(member.getVirtualCellPhone())) {
                phoneTv.setText(member.getVirtualCellPhone());
            } else {
                phoneTv.setText(member.getPhone());
            }
            // Position 0 is taken as the current user purely by position, so the caller must keep
            // that user first in the list.
            if (position == 0) {
                // The current user can never be removed.
                removeIv.setVisibility(View.GONE);
                // The click listener is set on every bind because a recycled holder can move
                // between position 0 and other positions.
                itemView.setOnClickListener(MemberDefaultClickListener.create());
            } else {
                // Hidden in mode 1, and in any other mode besides 2.
                removeIv.setVisibility(adapter.mode == 2 ? View.VISIBLE : View.GONE);
                itemView.setOnClickListener(MemberItemClickListener.create(this));
            }
        }

        /**
         * The remove button of a member.
         */
        void onActionClick(View view) {
            if (adapter.listener != null) {
                adapter.listener.onRemoveClick(view);
            }
        }

        /**
         * A tap on a member while in remove mode leaves remove mode.
         */
        void onItemClick(View view) {
            if (adapter.mode == 2) {
                // setMode notifies the whole adapter, so every member's remove button hides at
                // once.
                adapter.setMode(1);
            }
        }

        /**
         * The current user's own cell does nothing.
         */
        static void onDefaultClick(View view) {
        }

        /**
         * The number under a member is only shown, a tap on it does nothing.
         */
        static void onPhoneClick(View view) {
        }
    }

    /**
     * A non-static inner class so it can read listener from the enclosing adapter.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
            FontIcon optionFi = (FontIcon) itemView.findViewById(R.id.option_fi);
            TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            optionFi.setText(R.string.icon_font_richengtianjia);
            nameTv.setText(R.string.phone_select_add);
            itemView.setOnClickListener(AddViewClickListener.create(this));
            optionFi.setOnClickListener(AddHolderClickListener.create(this));
        }

        void onAddClick(View view) {
            onAddClicked(view);
        }

        /**
         * With no listener the tap does nothing.
         */
        void onAddClicked(View view) {
            if (listener != null) {
                listener.onAddClick(view);
            }
        }
    }

    /**
     * Built like the add cell; only its visibility changes, set in onBindViewHolder from the
     * member count.
     */
    class DeleteViewHolder extends RecyclerView.ViewHolder {
        DeleteViewHolder(View itemView) {
            super(itemView);
            FontIcon optionFi = (FontIcon) itemView.findViewById(R.id.option_fi);
            TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            optionFi.setText(R.string.icon_font_jianhao);
            nameTv.setText(R.string.phone_select_remove);
            itemView.setOnClickListener(DeleteClickListener.create(this));
            optionFi.setOnClickListener(DeleteViewClickListener.create(this));
        }

        void onDeleteClick(View view) {
            onDeleteButtonClick(view);
        }

        void onDeleteButtonClick(View view) {
            if (listener != null) {
                // Only reports the tap; the listener decides the new mode, as this holder never
                // calls setMode.
                listener.onToggleClick(view);
            }
        }
    }
}
