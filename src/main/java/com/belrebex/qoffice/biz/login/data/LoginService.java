package com.belrebex.qoffice.biz.login.data;

import android.support.v4.util.Pair;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.protocol.rdlogin.RDGuardDevice;

import java.util.ArrayList;

/**
 * Account, session and guard-device operations. Most calls report their result through a
 * DataCallback2 instead of returning it. Where the type is Void, the callback carries no value.
 */
public interface LoginService {
    void addGuardDevice(String str, String str2, GuardDevice guardDevice, DataCallback2<Void> dataCallback2);

    void addGuardDeviceWithCode(String str, String str2, String str3, String str4, GuardDevice guardDevice, DataCallback2<Void> dataCallback2);

    void addRdGuardDevice(String str, String str2, RDGuardDevice rdGuardDevice, DataCallback2<Void> dataCallback2);

    void bindDevice(int i, String str, String str2, String str3, DataCallback2<Void> dataCallback2);

    void changePassword(String str, String str2, DataCallback2<Void> dataCallback2);

    void checkGuardCode(int i, String str, int i2, DataCallback2<Void> dataCallback2);

    /**
     * Takes no callback, unlike clearSession, so the caller gets no completion signal.
     */
    void clearLocalData();

    void clearSession(DataCallback2<Void> dataCallback2);

    void confirmGuardCode(int i, String str, int i2, DataCallback2<Void> dataCallback2);

    void deleteGuardDevice(String str, DataCallback2<Void> dataCallback2);

    void fetchVerifyCode(String str, int i, DataCallback2<String> dataCallback2);

    /**
     * Answers synchronously, like isLoggedIn, unlike the callback-based operations.
     */
    boolean hasSavedAccount();

    boolean isLoggedIn();

    /**
     * Delivers two integer counts together as one Pair.
     */
    void loadDeviceCounts(DataCallback2<Pair<Integer, Integer>> dataCallback2);

    void loadGuardDevices(DataCallback2<ArrayList<GuardDevice>> dataCallback2);

    void loadOrgUsers(String str, DataCallback2<ArrayList<UidOrgInfo>> dataCallback2);

    void logout();

    io.reactivex.Completable observeLogin();

    void registerDevice(int i, String str, String str2, String str3, String str4, int i2, DataCallback2<Void> dataCallback2);

    void requestSessionToken(String str, String str2, DataCallback2<String> dataCallback2);

    void setGuardEnabled(boolean enabled, DataCallback2<Void> dataCallback2);

    void unbindDevice(String str, DataCallback2<Void> dataCallback2);

    void updateGuardDevice(String str, String str2, GuardDevice guardDevice, DataCallback2<Void> dataCallback2);

    void updateGuardDeviceWithCode(String str, String str2, String str3, String str4, GuardDevice guardDevice, DataCallback2<Void> dataCallback2);
}
