package com.belrebex.qoffice.biz.persondetail.callback;

import android.view.View;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;

import java.util.List;
import java.util.Map;

/**
 * View contract for the person detail screen. The presenter reads contact data through the getters
 * and drives layout, menu visibility and progress through the setters and show/hide calls.
 */
public interface PersonDetailView {
    void setRemark(String remark);
    void setLayout(int avatarLayoutHeight, int avatarLayoutTransX, int dpSize,
                   int infoLayoutMTop, int layoutHeight, int remarkTop, int normalHeight);
    void setSpecialVisible(boolean v);
    void setFavVisible(boolean v);
    boolean isFavVisible();
    boolean isSpecialVisible();
    View.OnClickListener getClickListener();
    FriendSource getFriendData();
    String getDisplayName();
    String getPhone();
    String getOrgName();
    String getJobTitle();
    Map<String,List<UserVo>> getGroupedUsers();
    List<UserVo> getUsers();
    FriendStatus getFriendsRepo();
    void showProgress();
    void hideProgress();
    CloudContactVo getCloudContact();
    String getAvatarUrl();
    Map<Long,String> getUidToName();
    Map<Long,String> getUidToAvatar();
    boolean isCloudUser();
}
