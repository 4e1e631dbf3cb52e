/*
 * Contract between a person detail screen and the code that drives it. The screen exposes the
 * viewed person's ids, name, mobile, mail address, friend status, grouped and current colleague
 * users, cloud contact, tribe name and org or department name maps. It also takes commands to
 * select a user group, apply layout resources, show or dismiss the add-friend popup, show the fav
 * button and refresh friend status.
 */
package com.belrebex.qoffice.biz.persondetail.callback;

import android.view.View;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;

import java.util.List;
import java.util.Map;

public interface PersonDetailView {
    void selectUserGroup(String key);
    void setLayout(int back, int more, int title,
                   int avatar, int name, int namecolor, int tip);
    void showAddFriendPopup(boolean showFavBtn);
    void showFavButton(boolean showFavBtn);
    boolean isColleague();
    boolean isFriend();
    View.OnClickListener getContactClickListener();
    FriendSource getFromType();
    String getUserId();
    String getMobile();
    String getUserName();
    String getMailAddress();
    Map<String,List<UserVo>> getGroupedUsers();
    List<UserVo> getCurrentUsers();
    FriendStatus getFriendStatus();
    void refreshFriendStatus();
    void dismissAddFriendPopup();
    CloudContactVo getCloudContact();
    String getTribeName();
    Map<Long,String> getOrgNames();
    Map<Long,String> getDepartNames();
    boolean isPersonDetailFound();
}
