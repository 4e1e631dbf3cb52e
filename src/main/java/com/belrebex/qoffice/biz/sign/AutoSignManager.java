/*
 * Runs an automatic sign-in for the current organization once its stored next sign time has
 * passed. autoSign checks the network and the due time, then asks TrailLocationHelper for a
 * location; the location consumer calls onLocation, which queues an AutoSignRequest whose response
 * listener calls handleResult. Next times for all orgs live in one TreeMap persisted through
 * ContactHelper under "signnexttime", keyed by org id with millisecond times as values. Location
 * and request failures go to logError and logVolleyError.
 */
package com.belrebex.qoffice.biz.sign;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.eventbus.EventAutoSign;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.sign.model.AutoSignResult;
import com.belrebex.qoffice.biz.trail.TrailLocationHelper;

import de.greenrobot.event.EventBus;

import java.util.TreeMap;

public class AutoSignManager {

    private static AutoSignManager instance = null;

    private AutoSignManager() {
    }

    /**
     * Creates the single instance lazily, checking again under the class lock so that concurrent
     * first calls create only one.
     */
    public static AutoSignManager getInstance() {
        if (instance == null) {
            synchronized (AutoSignManager.class) {
                if (instance == null) {
                    instance = new AutoSignManager();
                }
            }
        }
        return instance;
    }

    public void autoSign(Activity activity) {
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            return;
        }

        TreeMap<Long, Long> nextTimes = loadNextTimes();

        long userId = AccountManager.getInstance().getCurrentOrgId();
        // Returns when no organization is selected (id 0 or less) or its time is still ahead, for
        // example a stored 5000 with the clock at 3000.
        if (userId <= 0 || !isDue(nextTimes.get(userId))) {
            return;
        }

        // Location results are delivered on the main thread; the map and id travel with the
        // consumer, so the request is built for the org checked here.
        TrailLocationHelper.requestLocation(activity)
                .compose(RxTransformers.observeMainTransformer())
                .subscribe(AutoSignLocationConsumer.create(this, nextTimes, userId), AutoSignErrorConsumer.getInstance());
    }

    private void sendSignRequest(TreeMap<Long, Long> nextTimes, long userId, AMapLocation location) {
        AppContext.getRequestQueue().add(new AutoSignRequest(userId, location.getLongitude(), location.getLatitude(),
                AutoSignResponseListener.create(this, nextTimes, userId), AutoSignErrorListener.getInstance()));
    }

    void handleResult(TreeMap nextTimes, long userId, AutoSignResult result) {
        if (result == null) {
            return;
        }

        // A showType of 1 notifies subscribers through EventAutoSign; any other value posts
        // nothing.
        if (result.getShowType() == 1) {
            EventBus.getDefault().post(new EventAutoSign());
        }

        long nextTime = result.getNextTime();
        // A nextTime of 0 or less leaves both maps untouched, so the org is still due on the next
        // autoSign call.
        if (nextTime > 0) {
            nextTimes.put(userId, result.getNextTime());
            // Reloads the stored map so other orgs' times written meanwhile are kept.
            TreeMap<Long, Long> latest = loadNextTimes();
            latest.put(userId, nextTime);
            saveNextTimes(latest);
        }
    }

    // due when no next sign time is stored or that time has passed
    private boolean isDue(Long nextTime) {
        return nextTime == null || nextTime <= System.currentTimeMillis();
    }

    private TreeMap<Long, Long> loadNextTimes() {
        return ContactHelper.INSTANCE.getVerMap("signnexttime");
    }

    private void saveNextTimes(TreeMap<Long, Long> nextTimes) {
        ContactHelper.INSTANCE.setVerMap("signnexttime", nextTimes);
    }

    static void logVolleyError(VolleyError error) {
    }

    static void logError(Throwable error) {
    }

    final void onLocation(TreeMap nextTimes, long userId, AMapLocation location) {
        sendSignRequest(nextTimes, userId, location);
    }
}
