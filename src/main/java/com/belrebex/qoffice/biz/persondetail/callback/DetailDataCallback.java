/*
 * Callback with two separate notifications: one for a loaded list of friends, one for colleague
 * lists grouped under string keys.
 */
package com.belrebex.qoffice.biz.persondetail.callback;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.Friend;

import java.util.List;
import java.util.Map;

public interface DetailDataCallback {
    void onFriendsLoaded(List<Friend> users);
    void onColleaguesLoaded(Map<String,List<UserVo>> users);
}
