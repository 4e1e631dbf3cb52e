/*
 * Drives an organization-tree selection list that mixes department rows and user rows in one
 * ListView. Each OrgViewItem's type field picks the row layout and the view holder cached in the
 * view's tag, so recycled views are reused only for the same kind of row. Clickable parts of every
 * row carry their position under the R.id.item tag key and share one listener given through
 * setData. setData also provides the set that CoreHelper reads to mark branches, and since both
 * start out null it should be called before rows are bound. User rows take their check and item
 * state from CoreHelper using the selected and default-selected lists.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Set;

public class SelectContactsAdapter extends BaseAdapter {

    /**
     * These values must match OrgViewItem.type and stay within 0 to getViewTypeCount() - 1, as
     * ListView requires of getItemViewType.
     */
    public static final int ITEM_BRANCH = 0;
    public static final int ITEM_USER   = 1;

    private List<OrgViewItem> data;
    private LayoutInflater                    inflater;
    private List<UserVo>                      selectedList;
    private List<UserVo>                      defaultSelectedList;
    /**
     * Supplied only by setData. CoreHelper reads it to set each branch's check box and the color
     * of its next view.
     */
    private Set<String> branchSet;
    /**
     * One listener serves the department check area, the department next view and whole user rows.
     * It can tell them apart by the view and read the row position from the R.id.item tag.
     */
    private View.OnClickListener              mOnClickListener;
    private int mode;
    private int mType;
    private int mSelectMeType;

    public SelectContactsAdapter(Context context, List<OrgViewItem> list, List<UserVo> selectedList, List<UserVo> defaultSelectedList,
                                 int mode, int type, int selectMeType) {
        this.data = list;
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;

        inflater = LayoutInflater.from(context);
        this.mode = mode;

        mType = type;
        mSelectMeType = selectMeType;
    }

    /**
     * Does not refresh the list itself; call notifyDataSetChanged afterwards if rows are already
     * on screen.
     */
    public void setData(Set<String> branchSet, View.OnClickListener listener) {
        this.branchSet = branchSet;
        this.mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getItemViewType do not check for null, and
        // ListView only asks them for positions below getCount.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // One type per constant, so the recycler keeps department views and user views in separate
        // pools.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {

        int type = getItemViewType(position);
        // Holders are created only on inflate and kept in the tag. The casts in the second switch
        // rely on the recycler handing back a view of the same type.
        if (convertView == null) {
            switch (type) {
                case ITEM_BRANCH:
                    convertView = inflater.inflate(R.layout.select_department_item, null);
                    DepartmentViewHolder depHolder = new DepartmentViewHolder(convertView);
                    convertView.setTag(depHolder);
                    break;
                case ITEM_USER:
                    convertView = inflater.inflate(R.layout.person_select_item, null);
                    UserViewHolder userHolder = new UserViewHolder(convertView);
                    convertView.setTag(userHolder);
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case ITEM_BRANCH:
                DepartmentViewHolder depHolder = (DepartmentViewHolder) convertView.getTag();
                BranchVo branch = data.get(position).branchVo;
                depHolder.name.setText(branch.name);

                // The position is stored under a keyed tag so the shared listener can find the
                // OrgViewItem. Rebinding on every call keeps recycled views pointing at their
                // current row.
                depHolder.next.setTag(com.belrebex.base.R.id.item, position);
                depHolder.next.setOnClickListener(mOnClickListener);

                CoreHelper.setBranchCheckState(depHolder.checkBox, branchSet, branch, mode);
                CoreHelper.setBranchTextColor(depHolder.next, branchSet, branch);

                depHolder.checkLayout.setOnClickListener(mOnClickListener);
                depHolder.checkLayout.setTag(com.belrebex.base.R.id.item, position);

                break;
            case ITEM_USER:
                UserViewHolder userHolder = (UserViewHolder) convertView.getTag();
                UserVo user = data.get(position).userVo;

                if (user != null) {
                    // Title fallback is user.title when non-null, otherwise the mobile for a uid
                    // of zero or below, else an empty string that clears text left by a recycled
                    // row. For example, title null and uid 0 shows the mobile number.
                    if (null != user.title) {
                        userHolder.title.setText(user.title);
                    } else {
                        if(user.uid <= 0){
                            userHolder.title.setText(user.mobile);
                        }else {
                            userHolder.title.setText("");
                        }
                    }
                    userHolder.root.setTag(com.belrebex.base.R.id.item, position);
                    userHolder.root.setOnClickListener(mOnClickListener);

                    // Non-positive uids reach setOrgAvatar as null. For example, uid 42 becomes
                    // "42" and uid 0 becomes null.
                    String uid = user.uid <= 0 ? null : String.valueOf(user.uid);
                    userHolder.avatar.setOrgAvatar(user.orgId, user.name, uid);
                    // Check state comes from the selection lists and item state from mType and
                    // mSelectMeType, and the name view's text is left to setUserItemState. The
                    // admin badge and status text are then set from the same user.
                    CoreHelper.setUserCheckState(userHolder.checkBox, user, selectedList, defaultSelectedList, mode, mType);
                    CoreHelper.setUserItemState(userHolder.checkBox, userHolder.avatar, userHolder.name, user, mType, mSelectMeType);
                    CoreHelper.setAdminTag(userHolder.imgBadge, user);
                    CoreHelper.setUserStatusText(userHolder.tvStatus, user);
                }

                break;
            default:
                break;
        }

        return convertView;
    }

    class UserViewHolder {
        TextView name;
        TextView  title;
        AvatarImageView avatar;
        CheckBox checkBox;
        TextView tvStatus;
        ImageView imgBadge;
        View root;

        UserViewHolder(View view) {
            name = view.findViewById(com.belrebex.base.R.id.tv_name);
            title = view.findViewById(com.belrebex.base.R.id.tv_title);
            avatar = view.findViewById(com.belrebex.base.R.id.img_avatar);
            checkBox = view.findViewById(com.belrebex.base.R.id.check_box);
            // The text size is set once, when the holder is built, since the holder lives as long
            // as its view.
            avatar.setTextSize(10);
            tvStatus = view.findViewById(R.id.tv_status);
            imgBadge = view.findViewById(com.belrebex.base.R.id.img_badge);
            root = view;
        }
    }

    class DepartmentViewHolder {
        TextView name;
        View checkLayout;
        CheckBox checkBox;
        View next;

        DepartmentViewHolder(View view) {
            name = view.findViewById(com.belrebex.base.R.id.department_tv);
            checkLayout = view.findViewById(R.id.check_layout);
            checkBox = view.findViewById(com.belrebex.base.R.id.check_box);
            next = view.findViewById(R.id.department_next);
        }
    }

}
