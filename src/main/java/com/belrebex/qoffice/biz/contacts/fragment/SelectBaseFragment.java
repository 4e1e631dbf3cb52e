/*
 * Base class for selection fragments. It holds the mode, type, selected and default-selected user
 * lists, and selectMeType supplied through setSelectList. Subclasses must implement onRefresh for
 * the selection listener.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public abstract class SelectBaseFragment extends BaseFragment implements SelectPersonActivity.OnSelectListener {
    protected int mMode;
    protected int mType;
    protected List<UserVo> defaultSelectedList;
    protected List<UserVo> selectedList;
    protected int selectMeType;

    public SelectBaseFragment() {
        super();
    }

    /**
     * The lists are stored by reference, so changes made by the caller and by a subclass are seen
     * by both.
     */
    public void setSelectList(int mode, int type, List<UserVo> selectedList, List<UserVo> defaultSelectedList, int selectMeType) {
        this.mMode = mode;
        this.mType = type;
        this.selectedList = selectedList;
        this.defaultSelectedList = defaultSelectedList;
        this.selectMeType = selectMeType;
    }

    @Override
    public abstract void onRefresh();
}
