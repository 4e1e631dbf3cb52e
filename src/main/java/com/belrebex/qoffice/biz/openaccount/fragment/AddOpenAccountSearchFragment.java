/*
 * Shows one row with the current keyword. A tap on the row asks the hosting activity to run the
 * search when it implements OpenAccountSearchView. setKeyword has to be called before the view is
 * created, since onCreateView reads the keyword only there.
 */
package com.belrebex.qoffice.biz.openaccount.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.openaccount.view.OpenAccountSearchView;
import com.belrebex.uban.R;

/**
 * While the user types: one row offering to search for the keyword.
 */
public class AddOpenAccountSearchFragment extends Fragment {

    /**
     * Held only in this field, not in the arguments bundle.
     */
    private String keyword;

    public static AddOpenAccountSearchFragment newInstance() {
        return new AddOpenAccountSearchFragment();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_account_search, container, false);
        ((TextView) view.findViewById(R.id.keyword)).setText(keyword);
        view.findViewById(R.id.search_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a host that doesn't implement OpenAccountSearchView, the tap does nothing.
                if (getActivity() instanceof OpenAccountSearchView) {
                    ((OpenAccountSearchView) getActivity()).doSearch();
                }
            }
        });
        return view;
    }
}
