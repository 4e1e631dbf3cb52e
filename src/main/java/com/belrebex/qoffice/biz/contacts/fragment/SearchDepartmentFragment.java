/*
 * Shows the departments that match a search key and posts the tapped department on the EventBus.
 * setData stores the results, the current selection, the key and the mode. onCreateView builds the
 * adapter from those values, so data set before the view exists is what the adapter starts with.
 * notifyChange then switches between the list and a no-result view whose hint highlights the key.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SearchDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchDepartmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.OnSelectListener {

    @BindView(R.id.search_listview)
    ListView mListView;
    @BindView(R.id.tv_no_result)
    TextView noResultTV;
    @BindView(R.id.no_result_view)
    View noResultView;

    /**
     * This list is never reassigned; setData clears and refills it. The object handed to the
     * adapter is therefore the same list that later setData calls change.
     */
    private List<BranchVo> mBranchVoList = new ArrayList<>();
    private SearchDepartmentAdapter mAdapter;
    private List<BranchVo> mSelectedList;
    private int mMode;
    private Unbinder unbind;
    private String mKey;

    public SearchDepartmentFragment() {
    }

    public static SearchDepartmentFragment newInstance() {
        return new SearchDepartmentFragment();
    }

    /**
     * The selected list is kept by reference, not copied. A null branchVoList leaves the results
     * empty, which notifyChange shows as the no-result view.
     */
    public void setData(List<BranchVo> selectedList, List<BranchVo> branchVoList, String key, int mode) {
        mSelectedList = selectedList;
        mBranchVoList.clear();
        if (branchVoList != null) {
            mBranchVoList.addAll(branchVoList);
        }
        mKey = key;
        mMode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.uban.R.layout.select_search, null);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbind = ButterKnife.bind(this, view);
        mAdapter = new SearchDepartmentAdapter(getActivity(), mBranchVoList, mSelectedList, mKey, mMode);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Applies the empty or filled state as soon as the views are bound.
        notifyChange();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbind != null) {
            unbind.unbind();
        }
    }

    public void notifyChange() {
        // The views are null before onCreateView binds them and after the unbinder clears them, so
        // calls made at those times do nothing.
        if (noResultView == null || mListView == null) {
            return;
        }
        if (mBranchVoList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            int color = getResources().getColor(com.belrebex.mail.R.color.c_brand);
            SpannableString span = new SpannableString(getString(R.string.no_result_hint, mKey));
            // Colours mKey.length() characters starting at index 4 of the formatted hint; with the
            // key "abc", indices 4 to 6 are coloured. setSpan throws if the formatted text is
            // shorter than the key length plus 4.
            span.setSpan(new ForegroundColorSpan(color), 4, mKey.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(span);
        } else {
            noResultView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if(mAdapter != null) {
                // The current key is passed to the adapter before it redraws, so highlighting
                // follows the latest key.
                mAdapter.setKey(mKey);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the result list are ignored.
        if (position < 0 || position >= mBranchVoList.size()) {
            return;
        }
        EventSelectBranch event = new EventSelectBranch();
        event.branchVo = mBranchVoList.get(position);
        event.isNext = false;
        EventBus.getDefault().post(event);
    }
}
