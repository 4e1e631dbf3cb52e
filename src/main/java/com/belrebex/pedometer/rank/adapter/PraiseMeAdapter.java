/*
 * RecyclerView adapter listing PraiseMeUser entries, each row showing avatar, name and time from
 * the praise_me_item layout. The list given to the constructor is kept and changed in place, so
 * addUsers appends to the caller's own list and redraws every row. Each holder's container click
 * goes through PraiseViewHolderClickListener to openPersonDetail, which builds a query string from
 * the clicked user and navigates with NativeRouter.
 */
package com.belrebex.pedometer.rank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.model.PraiseMeUser;
import com.belrebex.router.NativeRouter;

import java.util.List;

public class PraiseMeAdapter extends RecyclerView.Adapter<PraiseMeAdapter.PraiseViewHolder> {

    private Context context;
    private List<PraiseMeUser> users;

    public PraiseMeAdapter(Context context, List<PraiseMeUser> users) {
        this.context = context;
        this.users = users;
    }

    public PraiseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.praise_me_item, parent, false);
        return new PraiseViewHolder(view);
    }

    public void bindHolder(PraiseViewHolder holder, int position) {
        PraiseMeUser user = users.get(position);
        holder.avatarView.setUserInfo(user.name,user.uid);
        holder.txtName.setText(user.name);
        holder.txtTime.setText(user.time);
    }

    public void addUsers(List<PraiseMeUser> newUsers) {
        users.addAll(newUsers);
        // notifyDataSetChanged rebinds all rows, not only the appended ones.
        notifyDataSetChanged();
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.img_avatar)
        AvatarImageView avatarView;
        @BindView(R.id.txt_time)
        TextView txtTime;

        public PraiseViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // The listener is set once per holder; the user is looked up at click time from
            // getAdapterPosition, so a recycled holder opens the user it currently shows.
            llContainer.setOnClickListener(PraiseViewHolderClickListener.create(this));
        }

        final void openPersonDetail(View view) {
            if (users == null) {
                return;
            }
            int position = getAdapterPosition();
            // NO_POSITION is returned while the item is being removed or the data awaits a new
            // layout, so such a click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PraiseMeUser info = users.get(position);
            if (info == null) {
                return;
            }
            // Values are inserted as they are, without URL encoding; for name Ann and uid 42 the
            // params are name=Ann&uid=42.
            String params = String.format("name=%s&uid=%s",
                    info.name,
                    info.uid);
            NativeRouter.getInstance(context).navigate(context, "com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity", params);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public boolean isEmpty() {
        return users.size() == 0;
    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
