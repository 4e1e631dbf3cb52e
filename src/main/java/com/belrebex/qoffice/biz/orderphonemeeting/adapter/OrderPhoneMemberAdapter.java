/*
 * Shows the members of a phone meeting as avatar cells with the current user first, followed by an
 * add cell while fewer than 20 cells are filled. setMembers copies the given list, puts the
 * current user at the front and refreshes the view. getItemCount and getItemViewType then decide
 * where the add cell goes. Taps on an avatar or on the add cell go to the two listeners given to
 * the constructor.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneMemberAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter, because setMembers copies into it and later changes to the caller's
     * list are not seen.
     */
    private List<OrderMemberVo> members = new ArrayList<>();
    private View.OnClickListener memberClickListener;
    private View.OnClickListener addClickListener;

    public OrderPhoneMemberAdapter(Context context, View.OnClickListener addClickListener, View.OnClickListener memberClickListener) {
        this.context = context;
        this.addClickListener = addClickListener;
        this.memberClickListener = memberClickListener;
    }

    public void setMembers(List<OrderMemberVo> members) {
        this.members.clear();
        if (!CollectionUtils.isEmpty(members)) {
            this.members.addAll(members);
        }
        // The current user is always listed first, as the host
        OrderMemberVo onlyHost = new OrderMemberVo();
        // Built from the account's uid, phone and name so that it can be matched against the given
        // members.
        onlyHost.setUid(AccountManager.getInstance().getUid());
        onlyHost.setMobile(AccountManager.getInstance().getPhone());
        onlyHost.setName(AccountManager.getInstance().getUserName());

        // Matching uses OrderMemberVo.equals, so an existing entry for the user is moved with its
        // own data rather than duplicated. For example, [A, me, B] becomes [me, A, B], and null or
        // empty input becomes [me].
        if (this.members.contains(onlyHost)) {
            int index = this.members.indexOf(onlyHost);
            OrderMemberVo memberVo = this.members.get(index);
            this.members.remove(memberVo);
            this.members.add(0, memberVo);
        } else {
            this.members.add(0, onlyHost);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Inflated without a parent, so layout params set on the cell's root element are
                // not applied.
                holder = new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_members, null));
                break;
            case 2:
                holder = new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_option, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MemberViewHolder) {
            ((MemberViewHolder) viewHolder).bind(members.get(i));
        } else if (viewHolder instanceof AddViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // At most 20 items; below that an extra slot holds the add button
        if (CollectionUtils.isEmpty(members)) {
            return 1;
        } else {
            return members.size() >= 20 ? 20 : members.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last member is the add cell.
        return CollectionUtils.isEmpty(members) || position >= members.size() ? 2 : 1;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;

        @BindView(R.id.state_tv)
        TextView stateTv;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.delete_iv)
        ImageView deleteIv;

        private MemberViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            stateTv.setVisibility(View.GONE);
            deleteIv.setVisibility(View.GONE);
            // Only the avatar takes taps. bind tags it with the member so that the outer listener
            // can tell which member was tapped.
            avatarView.setOnClickListener(MemberClickListener.create(this));
        }

        void onClick(View v) {
            if (memberClickListener != null) {
                memberClickListener.onClick(v);
            }
        }

        /**
         * A null member leaves the cell's earlier avatar and name untouched.
         */
        private void bind(OrderMemberVo orderMemberVo) {
            deleteIv.setTag(orderMemberVo);
            avatarView.setTag(orderMemberVo);
            if (orderMemberVo != null) {
                avatarView.setUserInfo(orderMemberVo.getDisplayName(), orderMemberVo.getUid());
                // The current user is labelled with the host string instead of a name.
                if (AccountManager.getInstance().getUid().equals(orderMemberVo.getUid())) {
                    nameTv.setText(R.string.order_phone_hoster);
                } else {
                    nameTv.setText(orderMemberVo.getDisplayName());
                }
            }
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.option_fi)
        FontIcon optionFi;

        @BindView(R.id.name_tv)
        TextView nameTv;

        private AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The add cell shows a red icon and hides its name text.
            optionFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
            optionFi.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
            nameTv.setVisibility(View.GONE);

            itemView.setOnClickListener(AddMemberClickListener.create(this));
        }

        final void onClick(View v) {
            if (addClickListener != null) {
                addClickListener.onClick(v);
            }
        }
    }
}
