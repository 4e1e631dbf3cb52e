/*
 * Shows the accounts found by the search and opens an account's detail screen when it is tapped.
 * In onCreateView it asks the hosting activity for the results, if the activity implements
 * OpenAccountSearchView, and lists only their names with a plain ArrayAdapter. The results are
 * read once per view creation, so newer results show only when the view is created again.
 */
package com.belrebex.qoffice.biz.openaccount.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.openaccount.view.OpenAccountSearchView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the search found, or the empty text; a tap opens the account.
 */
public class AddOpenAccountResultFragment extends Fragment {

    public static AddOpenAccountResultFragment newInstance() {
        return new AddOpenAccountResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_account_result, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The empty view is shown by the list whenever the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.empty));
        // Any other host, or a null result, falls back to an empty list, so the empty view shows
        // instead.
        List<OpenAccountVo> found = getActivity() instanceof OpenAccountSearchView
                ? ((OpenAccountSearchView) getActivity()).getOpenAccountVo() : null;
        final List<OpenAccountVo> accounts = found != null ? found : new ArrayList<OpenAccountVo>();
        // The names are added in the order of the accounts, so a tapped position indexes accounts
        // directly.
        List<String> names = new ArrayList<>();
        for (OpenAccountVo account : accounts) {
            names.add(account.name);
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getActivity() is read at tap time, not captured when the view is created.
                OpenAccountDetailActivity.startActivity(getActivity(), accounts.get(position).openId);
            }
        });
        return view;
    }
}
