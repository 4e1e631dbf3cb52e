/*
 * Implements the router's SearchService so other modules can run the small-number contact search
 * and receive SNSearchItem results through an RxJava Observable. Each subscription calls the
 * search manager's searchSmallNumberContacts with the key. In its success callback, ViewItems of
 * types 1, 8 and 9 (user, address-book contact and rolodex entry) become SNSearchItems of types 1,
 * 2 and 3. The list is then emitted, followed by onComplete. getDeptInfo builds the description
 * for users and rolodex entries.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;
import com.belrebex.router.BaseModule;
import com.belrebex.router.ModuleApi;
import com.belrebex.router.ServiceContracts;
import com.belrebex.router.model.SNSearchItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PublicSearchManager extends BaseModule implements ServiceContracts.SearchService {

    @Override
    public Class<? extends ModuleApi> getClazz() {
        return ServiceContracts.SearchService.class;
    }

    @Override
    public Observable<List<SNSearchItem>> searchSNSearchItem(final String key) {
        // Observable.create defers the search until subscription, so each subscriber starts its
        // own search.
        return Observable.create(new ObservableOnSubscribe<List<SNSearchItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SNSearchItem>> subscriber) throws Exception {
                // Items are emitted on whichever thread delivers onDataSuccess, which need not be
                // the subscribing thread.
                ServiceManager.getInstance().getSearchManager().searchSmallNumberContacts(key, new DataCallback<List<ViewItem>>(null) {
                    @Override
                    protected void onDataSuccess(List<ViewItem> data) {
                        if (data != null && data.size() > 0) {
                            List<SNSearchItem> snSearchItems = new ArrayList<>();
                            String name = "";
                            String number = "";
                            String desc = "";
                            int type = 0;
                            List<NamePinyinUnit> namePinyinUnits = null;
                            for (ViewItem viewItem : data) {
                                // Only types 1, 8 and 9 are converted and any other type is
                                // dropped, so the emitted list can be shorter than data.
                                if (viewItem.type != 1 &&
                                        viewItem.type != 8 &&
                                        viewItem.type != 9) {
                                    continue;
                                }
                                // desc and the pinyin units are reset for each item because these
                                // variables live outside the loop. name, number and type are
                                // reassigned in every handled case.
                                desc = "";
                                namePinyinUnits = null;
                                switch (viewItem.type) {
                                    case 1:
                                        type = 1;
                                        UserVo vo = viewItem.userVo;
                                        name = vo.name;
                                        // For users, number is whichever phone of vo contains the
                                        // key, as CoreHelper.findPhoneContaining picks it, rather
                                        // than a fixed field.
                                        number = CoreHelper.findPhoneContaining(vo, key);
                                        desc = getDeptInfo(vo.departName, vo.title);
                                        namePinyinUnits = vo.getNamePinyinUnits();
                                        break;
                                    case 8:
                                        type = 2;
                                        Contacts mobileItemVO = viewItem.mobileItemVO;
                                        name = mobileItemVO.getName();
                                        number = mobileItemVO.getPhoneNumber();
                                        namePinyinUnits = mobileItemVO.getNamePinyinUnits();
                                        break;
                                    // Rolodex entries supply no pinyin units, so namePinyinUnits
                                    // stays null for them.
                                    case 9:
                                        type = 3;
                                        RolodexSearchInfo info = viewItem.searchRolodexInfo;
                                        name = info.getName();
                                        number = info.getPhone();
                                        desc = getDeptInfo(info.getDepartName(), info.getTitle());
                                        break;
                                }
                                SNSearchItem item = new SNSearchItem(name, number, type, desc, namePinyinUnits);
                                snSearchItems.add(item);
                            }
                            // A successful search emits exactly one list, possibly empty, before
                            // completing.
                            subscriber.onNext(snSearchItems);
                        } else {
                            subscriber.onNext(new ArrayList<SNSearchItem>());
                        }
                        subscriber.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Joins the first argument and title with a hyphen, skipping empty parts: ("Sales", "Lead")
     * gives "Sales-Lead", ("", "Lead") gives "Lead", and two empty parts give "".
     */
    private String getDeptInfo(String company, String title) {
        StringBuilder deptInfo = new StringBuilder();
        if (!TextUtils.isEmpty(company)) {
            deptInfo.append(company);
        }
        if (!TextUtils.isEmpty(title)) {
            if (deptInfo.length() == 0) {
                deptInfo.append(title);
            } else {
                deptInfo.append("-");
                deptInfo.append(title);
            }
        }
        return deptInfo.toString();
    }
}
