/*
 * Lists locally stored card records as selectable users, with a letter bar for jumping to
 * sections, and posts the tapped user on the EventBus. onCreate starts an asynchronous load of
 * every record. When the data arrives, the list is refilled and onRefresh rebuilds the letter
 * index and redraws. The letter index, the adapter and the click handler all use the same
 * mRolodexInfoList object, which is changed in place and never replaced.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectCardAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表<br>
 * 并且按照字母添加索引<br>
 */
public class SelectCardFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;

    private LetterView mLetterView;
    private LetterIndex mLetterIndex;

    private SelectCardAdapter mPinYinAdapter;
    private List<UserVo> mRolodexInfoList = new ArrayList<>();

    public static SelectCardFragment newInstance() {
        SelectCardFragment fragment = new SelectCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load can finish before or after onCreateView. onRefresh does nothing until init has
        // created the adapter, and init then works on whatever the list holds at that moment.
        AppContext.getInstance()
                .getCardDao()
                .loadAllRolodexAsync(
                        new DataCallback<List<CardRecord>>(getActivity()) {

                            @Override
                            public void onDataSuccess(List<CardRecord> data) {
                                // A null or empty result leaves the list untouched and skips the
                                // refresh. Records whose converted mobile is empty are dropped, so
                                // the list can be shorter than data.
                                if (data != null && data.size() > 0) {
                                    mRolodexInfoList.clear();
                                    for (CardRecord item : data) {
                                        UserVo rolodexUserVo = new UserVo();
                                        rolodexUserVo.setFromRolodexInfo(item);
                                        if (!TextUtils.isEmpty(rolodexUserVo.mobile))
                                            mRolodexInfoList.add(rolodexUserVo);
                                    }
                                    onRefresh();
                                }
                            }

                        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        // The index is built over the same list object, so the refresh() in onRefresh picks up
        // records loaded later.
        mLetterIndex = new LetterIndex(mRolodexInfoList);

        mListView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);

        // The selection values come from setSelectList. If it was not called first, the lists are
        // null and the ints are zero.
        mPinYinAdapter = new SelectCardAdapter(getActivity(), mRolodexInfoList, selectedList,
                defaultSelectedList,
                mMode,
                mType,
                mLetterIndex,
                selectMeType);

        mListView.setAdapter(mPinYinAdapter);
        mListView.setOnItemClickListener(this);

        mLetterView = (LetterView) view.findViewById(com.belrebex.base.R.id.letter);
        mLetterView.setVisibility(View.VISIBLE);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.attachTo(mListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mPinYinAdapter != null) {
                    // Maps the touched letter to a section and then to a position. A negative
                    // result at either step leaves the list where it is. The header view count is
                    // added because ListView selection positions include header rows.
                    int index = mLetterIndex.getSectionForLetter(s);
                    if (index >= 0) {
                        int position = mLetterIndex.getPositionForSection(index);
                        if (position >= 0)
                            mListView.setSelection(position + mListView.getHeaderViewsCount());
                    }
                }
            }
        });


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View pos, int position, long id) {
        // Positions outside the card list are ignored.
        if (position < 0 || position >= mRolodexInfoList.size()) {
            return;
        }

        UserVo userVo = mRolodexInfoList.get(position);
        EventBus.getDefault().post(new EventSelectPerson(userVo));
    }

    @Override
    public void onRefresh() {
        if (mPinYinAdapter != null) {
            // mPinYinAdapter is set only in init, after mLetterIndex and mLetterView, so those two
            // exist here. The index is refreshed first so the letter bar and the adapter read the
            // new sections.
            mLetterIndex.refresh();
            mLetterView.invalidate();
            mPinYinAdapter.notifyDataSetChanged();
        }
    }
}
