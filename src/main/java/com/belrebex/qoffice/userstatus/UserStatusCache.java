package com.belrebex.qoffice.userstatus;

import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.Observable;

import java.util.Map;

/**
 * The members' online status per organisation (organisation id, then uid), kept in memory and
 * loaded from the server when the memory has none.
 */
public interface UserStatusCache {

    /** Reloads the statuses from the server into the memory. */
    void refresh();

    /** The statuses of all organisations, from memory or else from the server. */
    Observable<Map<Long, Map<String, UserStatusVO>>> observeStatusMap();

    /** The status of a member in memory, or null. */
    UserStatusVO getUserStatus(String uid);

    /** The status of a member of an organisation, from memory or else from the server. */
    Observable<UserStatusVO> getUserStatus(long orgId, String uid);

    void clear();
}
