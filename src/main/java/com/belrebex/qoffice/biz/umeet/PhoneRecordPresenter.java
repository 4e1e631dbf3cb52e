/*
 * Starts two loads from the app-wide phone call manager, one for call records and one for members,
 * and routes each to the view through its own observer.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.qoffice.app.AppContext;

public class PhoneRecordPresenter extends BasePresenter<PhoneRecordView> {
    public void loadRecords() {
        // Each stream gets the shared RxTransformers transformer, and each subscription joins the
        // inherited disposables so it is tracked with the presenter.
        disposables.add(AppContext.getInstance().getPhoneCallManager().observeRecords().compose(RxTransformers.observeMainTransformer()).subscribeWith(new RecordListObserver(this)));
    }

    public void loadMostContacts() {
        disposables.add(AppContext.getInstance().getPhoneCallManager().observeMembers().compose(RxTransformers.observeMainTransformer()).subscribeWith(new ContactListObserver(this)));
    }
}
