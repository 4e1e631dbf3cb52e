/*
 * Lists friend requests, each row showing the requester's name, avatar, note and an action label
 * whose text and style follow the request status. For requests not yet added, the label also
 * depends on a uid-to-status map that is fetched from the friend data source whenever a non-empty
 * list is loaded, in the constructor or through updateList. A caller-supplied empty view is shown
 * or hidden as a side effect of every getCount call. Taps on the label go to an optional listener
 * along with the row's request.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.util.RequestStatus;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.db.generator.FriendRequest;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendDataSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendRequestAdapter extends BaseListAdapter<FriendRequest> {

    private Context context;
    /**
     * Shown when the list is null or empty and hidden otherwise; getCount touches it on every
     * call, so it must be non-null.
     */
    private View emptyView;
    /**
     * Per-uid status filled by loadStatus; it starts empty, so lookups made before any load return
     * null.
     */
    private Map<String, FriendStatus> statusMap = new HashMap<>();
    private FriendDataSource           dataManager;
    private OnBtnStatusClickListener listener;

    public FriendRequestAdapter(Context context, List<FriendRequest> requests,View emptyView) {
        super(context, requests);
        this.context = context;
        this.emptyView = emptyView;
        dataManager = AppContext.getInstance().getFriendDataSource();
        // Fetches statuses for the initial requests so the first draw can use them.
        loadStatus(requests);
    }

    /**
     * update list
     */
    public void updateList(List<FriendRequest> list){
        this.mList = list;
        // Statuses are reloaded before the redraw so the rows bind against the new map.
        loadStatus(list);
        notifyDataSetChanged();
    }

    private void loadStatus(List<FriendRequest> matchedVos){
        // A null or empty list skips the fetch and leaves the previous map in place.
        if (matchedVos == null || matchedVos.size() <= 0) return;
        statusMap = dataManager.getMatchedMap(collectUids(matchedVos));
    }

    private List<String> collectUids(List<FriendRequest> matchedVos){
        // One uid per request in list order; null or duplicate uids are passed on as they are.
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < matchedVos.size(); i++) {
            FriendRequest friendRequest = matchedVos.get(i);
            uids.add(friendRequest.getUid());
        }
        return uids;
    }

    public void setListener(OnBtnStatusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Besides returning the size, each call sets the empty view's visibility, keeping it in
        // step with the data every time the list asks for its count.
        int count = 0;
        if (mList == null || mList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            count = mList.size();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendRequest request = (FriendRequest) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.img_avatar);
            holder.avatarView.setTextSize(10);
            holder.sectionLayout = convertView.findViewById(R.id.section_layout);
            holder.sectionTitleView = (TextView) convertView.findViewById(R.id.contacts_list_item_section_tv);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);

            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            View sectionLayout = convertView.findViewById(R.id.section_layout);
            holder.divider = convertView.findViewById(R.id.line);
            // The section header is hidden once at inflate time and never shown again by this
            // adapter.
            sectionLayout.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.statusView.setVisibility(View.VISIBLE);
        // A new listener is set on every bind so a recycled row reports the request it shows now,
        // not the one it was created for; it fires whatever the status is.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onBtnStatusClick(request);
                }
            }
        });

        // With no message, the subtitle falls back to a formatted string built from the request
        // source.
        if (TextUtils.isEmpty(request.getMessage())) {
            holder.subTitleView.setText(context.getString(R.string.friend_source,request.getSource()));
        }else {
            holder.subTitleView.setText(request.getMessage());
        }
        // Background and text colour are reset first because a recycled row may still carry the
        // button styling of an earlier pending or not-added request.
        holder.statusView.setBackgroundDrawable(null);
        holder.statusView.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
        ColorStateList colorStateList = context.getResources()
                .getColorStateList(R.color.appinfo_order_selector);
        // Added and sent show plain text; pending shows an accept button; not-added shows "sent"
        // if the status map says a request already went out, and otherwise shows an add button.
        if (request.getStatus() == RequestStatus.ADDED){
            holder.statusView.setText(R.string.friend_added);
        }else if (request.getStatus() == RequestStatus.PENDING){
            holder.statusView.setText(R.string.friend_accept);
            holder.statusView.setTextColor(colorStateList);
            holder.statusView.setBackgroundResource(R.drawable.appinfo_order);
        }else if (request.getStatus() ==RequestStatus.SENT){
            holder.statusView.setText(R.string.friend_sended);
        }else if (request.getStatus() ==RequestStatus.NOT_ADDED){
            // A uid missing from the map gives null, which falls through to the add button.
            FriendStatus status = statusMap.get(request.getUid());
            if (status == FriendStatus.Sended){
                holder.statusView.setText(R.string.friend_sended);
            }else {
                holder.statusView.setText(R.string.friend_add);
                holder.statusView.setTextColor(colorStateList);
                holder.statusView.setBackgroundResource(R.drawable.appinfo_order);
            }
        }
        holder.titleView.setText(request.getName());

        // An empty uid is passed to the avatar as null.
        String uid = null;
        if (!TextUtils.isEmpty(request.getUid())) {
            uid =request.getUid();
        }
        holder.avatarView.setUserInfo(request.getName(), uid);
        // The last row drops its divider; this getCount call also re-applies the empty view state.
        if (position == getCount() - 1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView titleView;
        TextView subTitleView;
        AvatarImageView avatarView;
        View sectionLayout;
        TextView sectionTitleView;
        CheckBox checkBox;
        TextView statusView;
        View divider;
    }

    /**
     * Receives the request whose status label was tapped, whatever its status.
     */
    public interface OnBtnStatusClickListener{
        void onBtnStatusClick(FriendRequest request);
    }
}
