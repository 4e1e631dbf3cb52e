/*
 * Describes one row of the contacts search result list. The type field holds one of the TYPE_
 * constants, and the object fields carry a payload of the matching kind: contacts, groups,
 * services, messages, rolodex entries, recent mail contacts, departments, users, matched contacts,
 * friends, cloud contacts or apps. title and isFirstItem carry extra row state. The types run from
 * 0 to 23 with no gaps, and TYPE_COUNT is 24, which fits the Android adapter rule that view types
 * lie from 0 to count minus one.
 */
package com.belrebex.qoffice.biz.contacts.search;

import com.belrebex.mail.vo.RecentMailContactVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageSearchResult;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;

public class ViewItem {

    public static final int TYPE_TITLE = 0;

    public static final int TYPE_USER = 1;

    public static final int TYPE_MORE_PUBLIC = 2;

    public static final int TYPE_MORE_TRIB = 3;

    public static final int TYPE_MORE_MOBILE = 4;

    public static final int TYPE_MORE_USER = 5;

    public static final int TYPE_PUBLIC = 6;

    public static final int TYPE_TRIB = 7;

    public static final int TYPE_MOBILE = 8;

    public static final int TYPE_ROLODEX = 9;

    public static final int TYPE_SINGLE_MESSAGE = 10;

    public static final int TYPE_GROUP_MESSAGE = 11;

    public static final int TYPE_MORE_SINGLE_MESSAGE = 12;

    public static final int TYPE_MORE_GROUP_MESSAGE = 13;

    public static final int TYPE_MORE_ROLODEX = 14;

    public static final int TYPE_DEPARTMENT = 15;

    public static final int TYPE_MORE_DEPARTMENT = 16;

    public static final int TYPE_RECENT_MAIL_CONTACT = 17;

    public static final int TYPE_FRIEND = 18;

    public static final int TYPE_MORE_FRIEND= 19;

    public static final int TYPE_FRIEND_FOR_CY= 20;

    public static final int TYPE_SHARE_USER= 21;

    public static final int TYPE_MORE_SHARE_USER= 22;

    public static final int TYPE_APP= 23;

    /**
     * Number of types, not a type itself. It must stay one past the highest constant when a new
     * type is added, or a view type would fall outside the allowed range.
     */
    public static final int TYPE_COUNT= 24;

    /**
     * One of the TYPE_ constants above, from TYPE_TITLE through TYPE_APP.
     */
    public int type;

    public Contacts mobileItemVO;

    public GroupVo tribItemVO;

    public ServiceVO publicItemVO;

    public MessageSearchResult messageVO;

    public RolodexSearchInfo searchRolodexInfo;

    public RecentMailContactVo recentMailContactVo;

    public BranchVo branchVo;

    public UserVo userVo;
    
    public ContactsMatchedVo contactsMatchedVo;

    public Friend friend;

    public CloudContactVo cloudContactVo;

    public String title;

    public boolean isFirstItem;

    public AppInfoVo appInfo;
}
