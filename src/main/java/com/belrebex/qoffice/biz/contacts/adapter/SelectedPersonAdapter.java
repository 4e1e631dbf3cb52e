/*
 * Shows one avatar per UserVo in a horizontal RecyclerView strip of selected people. The list is
 * held by reference, so the caller changes it and notifies the adapter.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

public class SelectedPersonAdapter extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private List<UserVo> mList;
    public SelectedPersonAdapter(Context context, List<UserVo> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.select_avatar_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The avatar view is looked up once here and stored on the holder for onBindViewHolder to
        // use.
        holder.imageView = (AvatarImageView) view.findViewById(com.belrebex.base.R.id.user_avatar);
        return holder;

    }

    @Override
    public int getItemCount() {
        // mList must be non-null; unlike the search adapter, a null list is not treated as empty.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        UserVo userVo = mList.get(position);
        // A null entry is skipped, so its recycled holder keeps its previous avatar.
        if (userVo != null) {
            // Alpha is reset on every bind because a recycled holder may have been faded
            // elsewhere.
            viewHolder.imageView.setAlpha(1f);
            viewHolder.imageView.setTextSize(10);
            // Card results with a non-empty remark use the remark as the avatar URL; everyone else
            // gets an organisation avatar built from orgId, name and uid.
            if (userVo.getSearchType() == UserVo.SearchType.CARD && !TextUtils.isEmpty(userVo.remark)){
                viewHolder.imageView.setNameAndAvatarUrl(userVo.name, userVo.remark);
            } else {
                viewHolder.imageView.setOrgAvatar(userVo.orgId, userVo.name, String.valueOf(userVo.uid));
            }
        }
    }
}
