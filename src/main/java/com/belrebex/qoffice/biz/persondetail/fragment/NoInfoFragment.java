/*
 * Shows the fixed personal_noinfoitem layout with no data bound and no listeners.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.uban.R;

public class NoInfoFragment extends BasePersonDetailFragment {
    public static NoInfoFragment newInstance() {
        NoInfoFragment fragment = new NoInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the inflater ignores the root layout params in that XML.
        View view = inflater.inflate(R.layout.personal_noinfoitem, null);

        return view;
    }
}
