/*
 * Shows a person's mail address with a mail icon: onCreateView inflates the layout, binds the
 * address, then passes the host model its layout flags. The icon carries the address as its tag
 * and forwards clicks to the model's contact listener; with no address the icon is hidden and the
 * text keeps its layout value.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.TextHelper;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.uban.R;

public class MailPersonDetailFragment extends BasePersonDetailFragment {
    private TextView addressView;
    private View mailIcon;

    public static MailPersonDetailFragment newInstance(PersonDetailView model) {
        final MailPersonDetailFragment f = new MailPersonDetailFragment();
        f.personModel = model;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Run for the base's action-bar setup; the view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        if (personModel == null) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            view = inflater.inflate(R.layout.fragment_personal_mail_detail, null);
            initViews(view);
            bindData();
            // Layout flags are passed only after binding, and their values are used as they stand.
            personModel.setLayout(0, View.GONE, View.GONE, 0, 0, View.GONE, -1);
        }
        return view;
    }
    private void initViews(View view) {
        addressView = (TextView) view.findViewById(R.id.mail_address);
        mailIcon = view.findViewById(R.id.img_mail);
    }

    private void bindData() {
        if (personModel == null || TextHelper.isBlankOrNull(personModel.getMailAddress())) {
            mailIcon.setVisibility(View.GONE);
        } else {
            addressView.setText(personModel.getMailAddress());
            mailIcon.setTag(personModel.getMailAddress());
            mailIcon.setOnClickListener(personModel.getContactClickListener());
        }
    }
}
