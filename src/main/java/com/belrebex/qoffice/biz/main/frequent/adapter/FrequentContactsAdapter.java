/*
 * Renders frequent contacts as RecyclerView rows, each with a name, a title, an avatar and a
 * divider line. The adapter also shows or hides the screen's empty view whenever it reports its
 * item count. Taps and long presses on a row go to the hosting context through ItemActionListener.
 */
package com.belrebex.qoffice.biz.main.frequent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.uban.R;

import java.util.List;

public class FrequentContactsAdapter extends CommonAdapter<FrequentUserVo>
{
    private Context context;
    /**
     * Taken by casting the constructor's context, so that context must implement
     * ItemActionListener or construction throws ClassCastException.
     */
    private ItemActionListener listener;
    private View emptyView;

    public FrequentContactsAdapter(Context context, List<FrequentUserVo> datas, View emptyView) {
        super(context, R.layout.simple_list_item_4, datas);
        this.context = context;
        listener = (ItemActionListener) context;
        this.emptyView = emptyView;
    }

    @Override
    public int getItemCount(){
        int count = 0;
        if (CollectionUtils.isNotNull(data)) {
            // Show the empty view while the list has no entries
            if (data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            count = data.size();
        }
        return count;
    }

    @Override
    protected void convert(ViewHolder holder, final FrequentUserVo user) {
        TextView title = (TextView) holder.findView(com.belrebex.base.R.id.tv_title);
        TextView subTitle = (TextView) holder.findView(com.belrebex.base.R.id.tv_sub_title);
        // The listeners are set again on every bind, so a recycled row reports the user it
        // currently shows, not an earlier one.
        holder.findView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(user);
                }
            }
        });
        holder.findView(R.id.item_layout).setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongclick(user);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        AvatarImageView avatarImageView = (AvatarImageView) holder.findView(com.belrebex.base.R.id.img_avatar);

        avatarImageView.setTextSize(10);
        // This hides the divider under the last row only. With 3 contacts, the user at index 2
        // matches 3 - 1 and loses its line. indexOf compares with equals, so when entries are
        // equal the first match wins.
        if (data.indexOf(user) == (getItemCount() - 1))
        {
            holder.findView(com.belrebex.base.R.id.line).setVisibility(View.GONE);
        }
        else
        {
            holder.findView(com.belrebex.base.R.id.line).setVisibility(View.VISIBLE);

        }

        title.setText(user.name);
        subTitle.setText(user.title);
        avatarImageView.setUserInfo(user.name, user.uid);
    }

    public interface ItemActionListener {
        public void onItemClick(FrequentUserVo contact);

        public void onItemLongclick(FrequentUserVo contact);
    }

}
