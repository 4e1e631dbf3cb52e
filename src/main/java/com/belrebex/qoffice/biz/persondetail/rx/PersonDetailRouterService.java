/*
 * Registers under UnreadService and answers its two countUnread calls with the person-detail
 * manager: the no-argument form returns getSexAndHW and the two-argument form returns
 * setProfileField.
 */
package com.belrebex.qoffice.biz.persondetail.rx;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts.UnreadService;

import io.reactivex.Observable;

public class PersonDetailRouterService extends BaseModule implements UnreadService {
    @Override
    public Class<? extends ModuleApi> getClazz() {
        return UnreadService.class;
    }

    @Override
    public Observable<Integer> countUnread() {
        return AppContext.getInstance().getPersonDetailManager().getSexAndHW();
    }

    @Override
    public Observable<Integer> countUnread(int level1, int level2) {
        // level1 is passed as the value and level2 as the field id.
        return AppContext.getInstance().getPersonDetailManager().setProfileField(level1, level2);
    }
}
