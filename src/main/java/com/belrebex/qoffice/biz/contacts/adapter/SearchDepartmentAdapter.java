/*
 * Lists branches matching a search, highlighting the key in each name with
 * CoreHelper.setBrandColorText. Except in mode 1, a check box shows whether
 * CoreHelper.containsBranch finds the branch in selectedList. selectedList is read on every bind,
 * so changes to it appear on the next refresh. setKey does not refresh the list by itself; the new
 * key applies from the next getView.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.List;

public class SearchDepartmentAdapter extends BaseListAdapter<BranchVo> {
  /**
   * This list is kept by reference, not copied, so changes made by its owner show up when rows are
   * rebound.
   */
  private List<BranchVo> selectedList;
  private String mKey;
  private LayoutInflater inflater;
  private int mode;

  public SearchDepartmentAdapter(Context context, List<BranchVo> list, List<BranchVo> selectedList, String key, int mode){
    super(context, list);
    this.selectedList = selectedList;
    inflater = LayoutInflater.from(context);
    this.mode = mode;
    this.mKey = key;
  }

  public void setKey(String key){
    mKey = key;
  }

  @Override
  public int getCount() {
    return mList == null ? 0 : mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null){
      convertView = inflater.inflate(R.layout.select_search_branch_item, null);
    }

    BranchVo branchVo = mList.get(position);
    TextView title = ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.tv_title);
    CoreHelper.setBrandColorText(title, branchVo.name, mKey);
    CheckBox box = ViewHolderUtils.findView(convertView, com.belrebex.base.R.id.check_box);

    // mode 1 shows no check box
    if(mode == 1){
      box.setVisibility(View.GONE);
    } else if(CoreHelper.containsBranch(selectedList, branchVo)){
      box.setChecked(true);
    } else {
      box.setChecked(false);
    }
    return convertView;
  }
}
