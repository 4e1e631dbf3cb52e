/*
 * Shows a cloud contact's details as a vertical list: onCreateView sets the host's layout flags,
 * and fillElements turns up to three numbers, up to three emails, then the location, company and
 * job into SinRecycleElem rows in that order. The adapter gets this fragment as its click
 * listener, so row taps return to onClick, which reads the element from the view tag and, by view
 * id, calls, opens mail or sends an SMS. Only rows of data type 1 react, and addElement gives that
 * type to number rows alone.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.util.TextHelper;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.persondetail.adapter.RecycleAdapter;
import com.belrebex.qoffice.biz.persondetail.adapter.RecycleDivider;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.persondetail.model.SinRecycleElem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CloudContactFragment extends BasePersonDetailFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<SinRecycleElem> elements;
    private RecycleAdapter adapter;
    private RecycleDivider divider;
    private LinearLayoutManager layoutManager;
    /**
     * The factory sets personModel directly; without it the fragment asks the activity to go back
     * when its view is created.
     */
    public static CloudContactFragment newInstance(PersonDetailView model) {
        final CloudContactFragment f = new CloudContactFragment();
        f.personModel = model;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for the base's action-bar setup only; its return value is discarded and this
        // fragment inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        if (personModel == null) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            view = inflater.inflate(R.layout.fragment_cloud, null);
            // The values are handed to the model as they stand; MailPersonDetailFragment passes
            // View.GONE in the second slot instead of 0.
            personModel.setLayout(0, 0, View.GONE, 0, 0, View.GONE, -1);
            initViews(view);
            fillElements();
        }
        return view;
    }
    private void initViews(View view) {
        recyclerView= (RecyclerView) view.findViewById(R.id.fc_layout);
        divider=new RecycleDivider(getActivity());
        layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
    }
    private void fillElements() {
        elements = new ArrayList<>();
        // The adapter holds the same list object that the addElement calls below fill.
        adapter = new RecycleAdapter(getActivity(), elements, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        if (personModel != null) {
            CloudContactVo cloudContact = personModel.getCloudContact();
            if (cloudContact != null && cloudContact.number != null && cloudContact.number.size() > 0) {
                int num = cloudContact.number.size();
                // At most three numbers are listed, e.g. with five numbers only indexes 0 to 2
                // appear, each with a copy view.
                for (int i = 0; i < num && i < 3; i++) {
                    addElement(getString(com.belrebex.base.R.string.work_mobile), cloudContact.number.get(i), true);
                }
            }
            if (cloudContact != null && cloudContact.email != null && cloudContact.email.size() > 0) {
                int num = cloudContact.email.size();
                for (int i = 0; i < num && i < 3; i++) {
                    String email = cloudContact.email.get(i);
                    // strip a leading quote, a trailing list separator and a trailing quote
                    if (!TextHelper.isBlankOrNull(email)) {
                        if (email.startsWith("\"")) {
                            email = email.substring(1);
                        }
                        if (email.endsWith("、")) {
                            email = email.substring(0, email.length() - 1);
                        }
                        if (email.endsWith("\"")) {
                            email = email.substring(0, email.length() - 1);
                        }
                    }
                    addElement(getString(com.belrebex.base.R.string.email), email, false);
                }
            }
            if (cloudContact != null && !TextHelper.isBlankOrNull(cloudContact.location)) {
                addElement(getString(com.belrebex.base.R.string.address), cloudContact.location, false);
            }
            if (cloudContact != null && !TextHelper.isBlankOrNull(cloudContact.company)) {
                addElement(getString(com.belrebex.base.R.string.company), cloudContact.company, false);
            }
            if (cloudContact != null && !TextHelper.isBlankOrNull(cloudContact.job)) {
                addElement(getString(com.belrebex.base.R.string.job), cloudContact.job, false);
            }
        }
    }

    /**
     * needCopyView true gives data type 1 with a last argument of 0; false gives type 0 with -1,
     * and onClick ignores rows not of type 1.
     */
    private void addElement( String type, String content, boolean needCopyView) {
        SinRecycleElem e = new SinRecycleElem(type, content, 0, needCopyView ? 1 : 0, needCopyView ? 0 : -1);
        elements.add(e);
    }

    @Override
    public void onClick(View v) {
        // Rows carry their element as the view tag, and clicks on views without one are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof SinRecycleElem))
            return;
        SinRecycleElem element = (SinRecycleElem) v.getTag();
        if (element.getDatatype() != 1)
            return;
        // mobile_bar dials with the virtual flag set, img_mobile from the base resources treats
        // the value as a mail address, and img_msn sends an SMS.
        switch (v.getId()) {
            case R.id.mobile_bar:
                startContact(element.getValue(), true);
                break;
            case com.belrebex.base.R.id.img_mobile:
                openMailByAddress(element.getValue());
                break;
            case R.id.img_msn:
                PersonDetailHelper.sendSms(getActivity(), element.getValue());
                break;
        }
    }
}
