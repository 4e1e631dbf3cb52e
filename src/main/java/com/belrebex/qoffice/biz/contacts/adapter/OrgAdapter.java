/*
 * Displays an organization listing as a flat ListView with three row types (section titles,
 * departments and users), chosen by each OrgViewItem's type field. getView inflates a type's
 * layout only when no view is recycled and caches a matching holder in the view's tag. Recycled
 * views are rebound from that holder. A divider line appears only between consecutive rows of the
 * same type, as decided by haveLine. setData replaces the list and refreshes.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class OrgAdapter extends BaseAdapter {
  /**
   * These values double as view types, so they must stay within 0 to getViewTypeCount()-1, the
   * range ListView uses to keep a recycled view per type.
   */
  public static final int ITEM_TITLE = 0;
  public static final int ITEM_BRANCH = 1;
  public static final int ITEM_USER = 2;

  private List<OrgViewItem> data;
  private Context mContext;
  private LayoutInflater inflater;


  public OrgAdapter(Context context, List<OrgViewItem> list){
    this.data = list;
    this.mContext = context;
    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getCount() {
    return data == null ? 0 : data.size();
  }

  @Override
  public Object getItem(int i) {
    return data.get(i);
  }

  @Override
  public int getItemViewType(int position) {
    return data.get(position).type;
  }

  @Override
  public int getViewTypeCount() {
    return 3;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int type = getItemViewType(position);
    // ListView hands back only views of the same type, so the tag on a recycled view holds the
    // matching holder class.
    if(convertView == null){
      switch (type){
        case ITEM_TITLE:
          convertView = inflater.inflate(R.layout.title_item, null);
          convertView.setTag(new TitleViewHolder(convertView));

          break;
        case ITEM_BRANCH:
          convertView = inflater.inflate(R.layout.department_item, null);
          convertView.setTag(new DepartmentViewHolder(convertView));
          break;
        case ITEM_USER:
          convertView = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_4, null);
          convertView.setTag(new UserViewHolder(convertView));
          break;
      }
    }

    switch (type){
      case ITEM_TITLE:{
        TitleViewHolder holder = (TitleViewHolder) convertView.getTag();
        // A null title hides the text view instead of showing empty text.
        if(data.get(position).title != null){
          holder.title.setVisibility(View.VISIBLE);
          holder.title.setText(data.get(position).title);
        } else {
          holder.title.setVisibility(View.GONE);
        }

        break;
      }
      case ITEM_BRANCH:{
        DepartmentViewHolder holder = (DepartmentViewHolder) convertView.getTag();
        BranchVo branch = data.get(position).branchVo;
        holder.name.setText(branch.name);
        // The count is turned into a String because setText with an int would look it up as a
        // string resource id.
        holder.count.setText(branch.userCounts + "");
        holder.line.setVisibility(haveLine(position) ? View.VISIBLE : View.GONE);

        break;
      }

      case ITEM_USER:{
        UserViewHolder holder = (UserViewHolder) convertView.getTag();
        final UserVo user = data.get(position).userVo;
        CoreHelper.setAdminTag(holder.imgBadge, user);
        CoreHelper.setUserStatusText(holder.tvStatus, user);
        holder.name.setText(user.name);
        holder.title.setText(user.title);
        holder.avatar.setOrgAvatar(user.orgId, user.name, String.valueOf(user.uid));
        holder.line.setVisibility(haveLine(position) ? View.VISIBLE : View.GONE);
        break;
      }
    }

    return convertView;
  }

  /**
   * Example: for types TITLE, BRANCH, BRANCH, USER, only position 1 gets a line. Position 2 is
   * followed by a USER row, and position 3 is last.
   */
  private boolean haveLine(int pos){
    if(pos == getCount() - 1){
      return false;
    } else if(pos + 1 < getCount() && getItemViewType(pos) == getItemViewType(pos + 1)){
      return true;
    }

    return false;
  }

  public void setData(List<OrgViewItem> list){
    data = list;
    notifyDataSetChanged();
  }

  class UserViewHolder{
    View line;
    TextView name;
    ImageView imgBadge;
    TextView tvStatus;
    TextView title;
    AvatarImageView avatar;
    UserViewHolder(View view) {
      line = view.findViewById(R.id.line);
      name = (TextView) view
          .findViewById(R.id.tv_title);
      title = (TextView) view
          .findViewById(R.id.tv_sub_title);
      tvStatus = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_status);
      imgBadge = (ImageView) view.findViewById(R.id.img_badge);
      avatar = (AvatarImageView) view.findViewById(R.id.img_avatar);
      // The text size is set once, when the holder is created, since the holder stays with the
      // view across rebinds.
      avatar.setTextSize(10);

    }
  }

  class DepartmentViewHolder{
    View line;
    TextView name;
    TextView count;


    DepartmentViewHolder(View view) {
      line = view.findViewById(R.id.line);
      name = (TextView) view.findViewById(R.id.tv_name);
      count = (TextView) view.findViewById(R.id.tv_user_count);
    }
  }

  class TitleViewHolder{
    TextView title;
    TitleViewHolder(View view) {
      title = (TextView) view.findViewById(R.id.tv_title);
    }


  }
}
