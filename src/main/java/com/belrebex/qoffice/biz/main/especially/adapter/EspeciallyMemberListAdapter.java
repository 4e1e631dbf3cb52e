/*
 * Shows a list of MemberVo entries in a RecyclerView, one row each with avatar and name, and
 * passes row taps and long presses to an OnMemberItemListener. The caller supplies the first list
 * and an empty-state view. getItemCount switches that view on or off each time the RecyclerView
 * asks for the count, so setMembers and removeMember only change the list and call
 * notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.main.especially.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class EspeciallyMemberListAdapter extends RecyclerView.Adapter{

    private View emptyView;
    /**
     * The constructor and setMembers store the caller's list reference itself, so removeMember
     * changes that same list for any other holder of it.
     */
    private List<MemberVo> members;

    private Context context;
    private OnMemberItemListener listener;


    public EspeciallyMemberListAdapter(Context context,List<MemberVo> members,View emptyView,OnMemberItemListener listener){
        this.context = context;
        this.members = members;
        this.listener = listener;
        this.emptyView = emptyView;
    }

    public void setMembers(List<MemberVo> members){
        this.members = members;
        notifyDataSetChanged();
    }

    public List<MemberVo> getMembers(){
        // When CollectionUtils.isEmpty reports the list empty, a new ArrayList is returned instead
        // of the field, so edits to the returned list do not reach the adapter in that case.
        return CollectionUtils.isEmpty(members)?new ArrayList<MemberVo>():members;
    }


    public void removeMember(MemberVo member){
        // List.remove(Object) drops only the first entry equal to member by MemberVo.equals.
        // notifyDataSetChanged then calls getItemCount again, which shows the empty view if
        // nothing is left.
        members.remove(member);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because createItemHolder is the only source of holders here and always
        // returns this adapter's ViewHolder.
        this.bindItemHolder((ViewHolder) baseHolder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_layout) View item;
        @BindView(com.belrebex.base.R.id.img_avatar) AvatarImageView avatar;
        @BindView(com.belrebex.base.R.id.tv_title) TextView tvTitle;
        @BindView(com.belrebex.base.R.id.line) View line;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView, so simple_list_item_4 must
            // contain each bound id.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The empty view's visibility is set here because this runs on every refresh; emptyView
        // must therefore be non-null.
        if (CollectionUtils.isEmpty(members)){
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }else {
            emptyView.setVisibility(View.GONE);
            return members.size();
        }
    }

    public ViewHolder createItemHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot false lets RecyclerView attach the row itself, while parent still supplies
        // the layout params.
        View v = inflater.inflate(R.layout.simple_list_item_4, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemHolder(ViewHolder holder, int pos) {
        final MemberVo member = members.get(pos);
        // For a null entry nothing is bound, so a recycled row keeps the content it last showed.
        if (null != member) {
            holder.avatar.setUserInfo(member.getName(), member.getUid());
            holder.avatar.setTextSize(10);
            holder.tvTitle.setText(member.getName());
            if (null != listener){
                // Listeners are set again on each bind, so a recycled row reports the member now
                // at its position, held in the final local. With a null listener no handlers are
                // set.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(member);
                    }
                });
                holder.item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onItemLongclick(member);
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }
    }


    public interface OnMemberItemListener{

        void onItemClick(MemberVo member);

        void onItemLongclick(MemberVo member);

    }
}
