/*
 * Shows the user's groups in a RecyclerView with four view types. getItemViewType picks the type:
 * an empty or null list gives one empty row, security groups and groups with at most one member
 * get a single avatar, groups with two or three members get three avatars, and larger groups get
 * four. onBindViewHolder fills the type-specific avatars first and then the fields every non-empty
 * holder shares through CommonViewHolder. Row clicks go to the listener passed to the constructor,
 * with the row position as the view's tag.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type values are returned by getItemViewType and switched on in
     * onCreateViewHolder; GROUP_TYPE falls to the default case there.
     */
    private static final int EMPTY_TYPE = 0;//空白页
    private static final int GROUP_TYPE = 1;
    private static final int GROUP_THREE = 2;
    private static final int GROUP_FOUR = 3;

    private Context mContext;
    private List<GroupVo> mList;
    /**
     * This defaults to false, so member counts stay hidden until setShowNum(true) is called.
     */
    private boolean showNum;
    private View.OnClickListener mOnClickListener;


    public MyGroupAdapter(Context context, List<GroupVo> list, View.OnClickListener listener) {
        mContext = context;
        mList = list;
        mOnClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // getItemCount reports 1 for a null or empty list, so position 0 arrives here and gets the
        // empty type without indexing the list.
        if (mList == null || mList.size() == 0) {
            type = EMPTY_TYPE;
        } else {
            GroupVo vo = mList.get(position);
            // A security group always gets the single-avatar layout, whatever its member count.
            if(vo.isSecurit){
                type = GROUP_TYPE;
            }else {
                List<GroupUser> users = vo.members;
                // For example, 1 member gives GROUP_TYPE, 2 or 3 give GROUP_THREE, and 5 gives
                // GROUP_FOUR.
                if (users != null && users.size() > 1) {
                    if (users.size() >= 4) {
                        type = GROUP_FOUR;
                    } else {
                        type = GROUP_THREE;
                    }
                } else {
                    type = GROUP_TYPE;
                }
            }   
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case EMPTY_TYPE:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mygroup_empty, parent, false));
                break;
            case GROUP_THREE:
                holder = new ThreeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item_three, parent, false));
                break;
            case GROUP_FOUR:
                holder = new FourViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item_four, parent, false));
                break;
            default:
                holder = new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The empty-state holder has no views to bind.
        if (!(holder instanceof EmptyViewHolder)) {
            GroupVo vo = mList.get(position);
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder normalHolder = (NormalViewHolder) holder;
                if (vo.isSecurit) {
                    normalHolder.avatar.setPlaceholder(mContext.getResources().getColor(R.color.security_bg_color), com.belrebex.uban.R.drawable.list_chat_security);
                }else {
                    normalHolder.avatar.setNameBackground(vo.name, R.drawable.xx_ic_head_default);
                }
            }

            if (holder instanceof ThreeViewHolder) {
                ThreeViewHolder threeHolder = (ThreeViewHolder) holder;
                List<GroupUser> users = vo.members;
                threeHolder.one.setUserInfo(users.get(0).getUserName(), users.get(0).getUserId());
                threeHolder.two.setUserInfo(users.get(1).getUserName(), users.get(1).getUserId());
                // A two-member group fills the third slot with an "x" name background on the small
                // default head drawable instead of a user.
                if (users.size() == 2) {
                    threeHolder.three.setNameBackground("x", R.drawable.xx_ic_head_default_xiao);
                } else {
                    threeHolder.three.setUserInfo(users.get(2).getUserName(), users.get(2).getUserId());
                }
                threeHolder.one.setTextSize(8);
                threeHolder.two.setTextSize(8);
                threeHolder.three.setTextSize(8);
            }

            if (holder instanceof FourViewHolder) {
                FourViewHolder fourHolder = (FourViewHolder) holder;
                List<GroupUser> users = vo.members;
                // Only the first four members are drawn, even when the group has more.
                fourHolder.one.setUserInfo(users.get(0).getUserName(), users.get(0).getUserId());
                fourHolder.one.setTextSize(8);
                fourHolder.two.setUserInfo(users.get(1).getUserName(), users.get(1).getUserId());
                fourHolder.two.setTextSize(8);
                fourHolder.three.setUserInfo(users.get(2).getUserName(), users.get(2).getUserId());
                fourHolder.three.setTextSize(8);
                fourHolder.four.setUserInfo(users.get(3).getUserName(), users.get(3).getUserId());
                fourHolder.four.setTextSize(8);
            }

            // This cast holds for every non-empty holder, because the normal, three and four
            // holders all extend CommonViewHolder.
            CommonViewHolder commonHolder = (CommonViewHolder) holder;

            if (vo.type == 2) {
                commonHolder.departmentIcon.setVisibility(View.VISIBLE);
            } else {
                commonHolder.departmentIcon.setVisibility(View.GONE);
            }

            String name = vo.name;
            if(vo.isSecurit){
                name = mContext.getResources().getString(R.string.security_pre) + vo.name;
            }
            commonHolder.name.setText(name);
            // The count is written only when showNum is set; otherwise the count view is hidden.
            if (showNum) {
                commonHolder.count.setText(String.valueOf(vo.memberCount));
            } else {
                commonHolder.count.setVisibility(View.GONE);
            }


            commonHolder.itemView.setOnClickListener(mOnClickListener);
            // The position tag is how the shared listener tells which group was tapped.
            commonHolder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        // This never returns 0: a null or empty list reports one row, for the empty-state view.
        int size = mList == null ? 0 : mList.size();
        if (size <= 0) {
            size = 1;
        }
        return size;
    }


    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }


    /**
     * Base holder for the three non-empty types; it does not bind itself. ButterKnife.bind in each
     * subclass constructor fills these inherited fields along with the subclass's own.
     */
    static class CommonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_item_name)
        TextView name;
        @BindView(R.id.group_item_count)
        TextView count;
        @BindView(R.id.group_item_icon)
        View departmentIcon;

        CommonViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class NormalViewHolder extends CommonViewHolder {
        @BindView(R.id.group_item_avatar_single)
        AvatarImageView avatar;

        NormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ThreeViewHolder extends CommonViewHolder {
        @BindView(R.id.three_one)
        AvatarImageView one;
        @BindView(R.id.three_two)
        AvatarImageView two;
        @BindView(R.id.three_three)
        AvatarImageView three;

        ThreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FourViewHolder extends CommonViewHolder {
        @BindView(R.id.four_one)
        AvatarImageView one;
        @BindView(R.id.four_two)
        AvatarImageView two;
        @BindView(R.id.four_three)
        AvatarImageView three;
        @BindView(R.id.four_four)
        AvatarImageView four;

        FourViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
