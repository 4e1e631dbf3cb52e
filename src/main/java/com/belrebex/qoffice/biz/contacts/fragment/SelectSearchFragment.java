/*
 * Shows person-search results and turns a tapped result into an EventSelectPerson on EventBus.
 * setData stores the key, results and branch set, and fills in emails for type 18 items when
 * CoreHelper.isEmailFilter(mType) holds, but it does not redraw. notifyChange must follow it to
 * switch between the list and the no-result hint and to pass the key to the adapter. setData may
 * come before onCreateView, since initView ends with notifyChange.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.DbManager;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.biz.contacts.adapter.SelectSearchAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectSearchFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener {
    private String mKey;
    private List<ViewItem> searchList = new ArrayList<>();
    private SelectSearchAdapter mSearchAdapter;
    private View noResultView;
    private TextView noResultTV;
    private ListView mSearchListView;
    private Set<String> branchSet;

    public static SelectSearchFragment getInstance() {
        SelectSearchFragment fragment = new SelectSearchFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_search, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        noResultView = view.findViewById(com.belrebex.base.R.id.no_result_view);
        noResultTV = (TextView) view.findViewById(com.belrebex.base.R.id.tv_no_result);
        mSearchListView = (ListView) view.findViewById(com.belrebex.base.R.id.search_listview);
        // The adapter receives mKey and branchSet as they are when the view is created; later key
        // changes reach it through setKey in notifyChange.
        mSearchAdapter = new SelectSearchAdapter(getActivity(), mKey, searchList, selectedList,
                defaultSelectedList, mMode, mType,selectMeType,branchSet);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(this);
        notifyChange();
    }


    public void notifyChange() {
        // Returns early until initView has found the views, so calling it before onCreateView does
        // nothing, and initView calls it again.
        if (noResultView == null || mSearchListView == null) {
            return;
        }
        // With no results the list is hidden. The hint is shown only for a non-empty key, so an
        // empty key with no results leaves the hint's visibility as it was.
        if (searchList.size() == 0) {
            if (!TextUtils.isEmpty(mKey)) {
                noResultView.setVisibility(View.VISIBLE);
                int highlightColor = getResources().getColor(com.belrebex.mail.R.color.c_brand);
                SpannableString noResult
                        = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, mKey));
                // The key is highlighted from offset 4 of the formatted hint, so for the key "abc"
                // the span covers characters 4 to 7.
                noResult.setSpan(new ForegroundColorSpan(highlightColor),
                        4, mKey.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noResultTV.setText(noResult);
            }
            mSearchListView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.setKey(mKey);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces searchList in place with the given items; null or empty input leaves it empty. When
     * emails are filled in, the caller's ViewItem objects are changed directly, and the view is
     * not refreshed here.
     */
    public void setData(List<ViewItem> list, String key,Set<String> branchSet) {
        mKey = key;
        searchList.clear();
        if(list!=null&&list.size()>0){
            if(CoreHelper.isEmailFilter(mType)){
                for(ViewItem item:list){
                    // fill in a missing email from the stored users with the same uid
                    if(item.type==18){
                        List<UserVo> matchUsers=
                        DbManager.getInstance().getUserManager().queryUsersByUid(item.userVo.uid);
                        // Takes the email of the first stored user that has a non-empty one and
                        // overwrites the item's current email with it; if no stored user has one,
                        // the email stays unchanged.
                        if(matchUsers!=null&&matchUsers.size()>0){
                             for(UserVo u:matchUsers){
                                 if(!TextUtils.isEmpty(u.email)){
                                     item.userVo.email=u.email;
                                     break;
                                 }
                             }
                        }
                    }
                }
            }
            searchList.addAll(list);
        }

        this.branchSet = branchSet;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        Object data=mSearchAdapter.getItem(position);
        // Items that are not ViewItem instances are ignored.
        if(!(data instanceof ViewItem)) return;
        ViewItem uItem = (ViewItem)mSearchAdapter.getItem(position);
        switch (uItem.type) {
            // entries that carry a single user
            case 1:
            case 8:
            case 9:
            case 18:
            case 21:
                UserVo userVo = uItem.userVo;
                EventBus.getDefault().post(new EventSelectPerson(userVo));
                break;
            // "more" entries
            case 3:
            case 4:
            case 5:
            case 14:
            case 16:
            case 19:
            case 22:
                clickMore(uItem.type);
                break;
            // group entry
            case 7:
                EventSelectPerson eventSelectPerson=new EventSelectPerson();
                // A group pick sends an event with only groupId set, taken from the item's
                // tribItemVO.cid.
                eventSelectPerson.groupId=((ViewItem)data).tribItemVO.cid;
                EventBus.getDefault().post(eventSelectPerson);
                break;
            default:
                break;
        }

    }

    /**
     * Each of the seven "more" types sent from onItemClick sets exactly one search-more flag; any
     * other type would post an event with no flag set.
     */
    private void clickMore(int type) {
        EventSelectPerson eventSearch = new EventSelectPerson();
        if (type == 5) {
            eventSearch.searchMoreUser=true;
        } else if (type == 4) {
            eventSearch.searchMoreMobile = true;
        } else if (type == 14) {
            eventSearch.searchMoreRolodex=true;
        } else if (type == 3) {
            eventSearch.searchMoreTrib = true;
        } else if (type == 19) {
            eventSearch.searchMoreFriend = true;
        } else if (type == 16) {
            eventSearch.searchMoreDept = true;
        } else if (type == 22) {
            eventSearch.searchMoreShareUser = true;
        }
        EventBus.getDefault().post(eventSearch);
    }


    @Override
    public void onRefresh() {
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }
}
