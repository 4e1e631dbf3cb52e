package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.CustomizeService;
import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.router.model.SkinDate;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * The organisation's customisations as kept in the user's preferences: the banners of each
 * position type (type 2 is the banner shown once after the start), the sports page's red packet
 * and the period of the custom skin. A banner the user closes is dropped from its type. It is
 * the router's CustomizeService.
 */
public class AdvertManager implements CustomizeService {

    private static final String KEY_CUSTOMIZES = "customizes_";
    private static final String KEY_CUSTOMIZE_INFO = "customize_info";
    private static final String KEY_SKIN_DATE = "skin_date";

    public void register() {
        ModuleRegistry.register(CustomizeService.class, this);
    }

    /** The banners of this type; empty when none are stored. */
    public synchronized ArrayList<Customize> getCustomizes(int type) {
        ArrayList<Customize> list = PrefsStore.getInstance().getObject(KEY_CUSTOMIZES + type,
                new TypeToken<ArrayList<Customize>>() {
                }.getType());
        return list != null ? list : new ArrayList<Customize>();
    }

    /** The user closed this banner: it is not shown again under this type. */
    public synchronized void removeCustomize(Customize customize, int type) {
        ArrayList<Customize> list = getCustomizes(type);
        if (list.remove(customize)) {
            PrefsStore.getInstance().putObject(KEY_CUSTOMIZES + type, list);
        }
    }

    @Override
    public CustomizeInfo getCustomizeInfo() {
        return PrefsStore.getInstance().getObject(KEY_CUSTOMIZE_INFO, CustomizeInfo.class);
    }

    @Override
    public SkinDate getSkinDate() {
        return PrefsStore.getInstance().getObject(KEY_SKIN_DATE, SkinDate.class);
    }

    /** Emits the stored skin period, if there is one. */
    @Override
    public Observable<SkinDate> observeSkinDate() {
        return Observable.defer(() -> {
            SkinDate skinDate = getSkinDate();
            return skinDate == null ? Observable.<SkinDate>empty() : Observable.just(skinDate);
        });
    }
}
