/*
 * Shows the user's groups as a pickable list, loaded from the group cache with entries flagged
 * isSecurit dropped and the rest sorted by GroupManager.tribeComparator. Tapping a row posts an
 * EventSelectPerson carrying that group's cid on the default EventBus. The adapter reads its rows
 * straight from mGroupList, so every load only refills that list and asks the adapter to redraw.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.MyGroupAdapter;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectGroupFragment extends SelectBaseFragment {

    /**
     * The adapter holds this same list object, so onNext refills it in place instead of replacing
     * it; otherwise the adapter would keep showing the old list.
     */
    private List<GroupVo> mGroupList = new ArrayList<>();

    private RecyclerView mListView;
    private MyGroupAdapter mAdapter;


    public static SelectGroupFragment newInstance() {
        return new SelectGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_group, container, false);
        init(view);
        // init must run first: initData's callback calls mAdapter.notifyDataSetChanged, and
        // mAdapter is only created in init.
        initData();
        return view;
    }

    private void initData() {
        // The subscription goes into the base fragment's mCompositeSubscription so it is tracked
        // together with the fragment's other subscriptions.
        mCompositeSubscription.add(AppContext.getInstance().getGroupManager().getGroupFromCache()
                .compose(RxTransformers.<List<GroupVo>>observeMainTransformer()).subscribeWith(new DisposableObserver<List<GroupVo>>() {
                    @Override
                    public void onNext(List<GroupVo> groupVos) {
                        // A null emission leaves the current rows untouched; a non-null one
                        // replaces them all, e.g. 5 cached groups with 2 flagged isSecurit leave 3
                        // rows.
                        if (groupVos != null) {
                            mGroupList.clear();
                            for (GroupVo vo : groupVos) {
                                if (!vo.isSecurit)
                                    mGroupList.add(vo);
                            }
                            Collections.sort(mGroupList, GroupManager.tribeComparator);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void init(View view) {

        mListView = (RecyclerView) view.findViewById(android.R.id.list);

        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The divider is 1dp tall, converted to pixels for the device density.
        mListView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtil.dip2px(getActivity(), 1.0F), getResources().getColor(R.color.c_dc)));

        mAdapter = new MyGroupAdapter(getActivity(), mGroupList, mItemClickListener);

        mAdapter.setShowNum(false);

        mListView.setAdapter(mAdapter);

    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter must tag each row view with its Integer position, or this cast fails;
            // the range check ignores a tag left over from a list that has since shrunk.
            int pos = (int) v.getTag();
            if (pos >= 0 && pos < mGroupList.size()) {
                EventSelectPerson event = new EventSelectPerson();
                event.groupId = mGroupList.get(pos).cid;
                EventBus.getDefault().post(event);
            }
        }
    };

    /**
     * Only redraws the rows; it does not reload groups from the cache.
     */
    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
