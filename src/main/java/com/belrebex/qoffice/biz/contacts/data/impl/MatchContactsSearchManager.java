/*
 * Searches the contacts returned by the contacts manager's getMatchedContacts for a keyword,
 * trying the name first through NameUtils (which also uses pinyin units) and the mobile number
 * second. searchAllFriend runs the search on BackgroundExecutor and posts the finished list to the
 * AppContext handler, so the callback runs on that handler's thread; searchMatchContacts does the
 * same work synchronously. Before matching, buildMatchContacts drops entries that lack a name or
 * mobile, fills fresh pinyin units for each and removes duplicates. doSearch then wraps each match
 * in a ViewItem of type 20 and records on the contact itself which field matched and where.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;

import java.util.ArrayList;
import java.util.List;

public class MatchContactsSearchManager {

    /**
     * 根据关键词搜索通讯录好友 好友名字或手机号包含关键词
     */
    public void searchAllFriend(final String key, final DataListener<List<ViewItem>> callback) {
        // The search runs off the calling thread, and the callback receives only the finished list
        // through the handler.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> matchContactItemList = searchMatchContacts(key);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(matchContactItemList);
                    }
                });
            }
        });
    }


    /**
     * The matched contacts are fetched again on every call, and the same ContactsMatchedVo objects
     * are then changed by doSearch (search type, keywords, start index).
     */
    public List<ViewItem> searchMatchContacts(String keyword) {
        List<ContactsMatchedVo> contacts = ServiceManager.getInstance().getContactsManager().getMatchedContacts();
        return doSearch(keyword, buildMatchContacts(contacts));
    }


    /**
     * 去空，去重
     */
    private List<ContactsMatchedVo> buildMatchContacts(List<ContactsMatchedVo> contacts) {
        List<ContactsMatchedVo> contactsList = new ArrayList<>();
        for (ContactsMatchedVo contactsVo : contacts) {
            if(TextUtils.isEmpty(contactsVo.getName()) || TextUtils.isEmpty(contactsVo.getMobile())) {
                continue;
            }
            // Each contact gets a new, empty list before NameUtils fills it, so units from an
            // earlier build are not kept.
            List<NamePinyinUnit> pinyinUnits = new ArrayList<>();
            contactsVo.setNamePinyinUnits(pinyinUnits);
            NameUtils.fillPinyinUnits(contactsVo.getName(), contactsVo.getNamePinyinUnits());
            // Duplicates are decided by ContactsMatchedVo.equals, and the first occurrence is
            // kept; without an equals override only the identical object counts as a duplicate.
            if (!contactsList.contains(contactsVo)) {
                contactsList.add(contactsVo);
            }
        }
        return contactsList;
    }

    /**
     * 搜索通讯录好友
     */
    private List<ViewItem> doSearch(String keyword,
                                    List<ContactsMatchedVo> contacts) {
        List<ViewItem> viewItemList = new ArrayList<ViewItem>();
        // Trimming turns an all-blank keyword into an empty result. Otherwise the empty string
        // would match every mobile number, since any string contains it.
        keyword = keyword.trim();
        if(TextUtils.isEmpty(keyword)) {
            return viewItemList;
        }
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            List<NamePinyinUnit> namePinyinUnits = contacts.get(i)
                    .getNamePinyinUnits();
            StringBuffer sb = new StringBuffer();
            String name = contacts.get(i).getName();
            ViewItem viewItem = new ViewItem();
            // Type 20 tags the item, and the match is carried in contactsMatchedVo rather than in
            // the other ViewItem fields.
            viewItem.type = 20;
            // matchName writes the matched part of the name into sb. The name branch wins when
            // both name and number would match.
            if (NameUtils.matchName(namePinyinUnits,name,keyword,sb)) {
                //先判断名字
                contacts.get(i).setSearchType(Contacts.SearchType.Name);
                contacts.get(i).setMatchKeywords(sb.toString());
                // The start index is where sb's text occurs in the name: name "ab cd" with matched
                // text "cd" gives 3. If that text does not occur literally in the name, indexOf
                // gives -1.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getName().indexOf(sb.toString()));
                sb.delete(0, sb.length());

                viewItem.contactsMatchedVo = contacts.get(i);
                viewItemList.add(viewItem);
            }
            else if (contacts.get(i).getMobile().contains(keyword)) {
                //再判断号码
                contacts.get(i).setSearchType(Contacts.SearchType.Number);
                contacts.get(i).setMatchKeywords(keyword);
                // For a number match the keyword itself is the highlighted text: mobile
                // 13800001234 with keyword 1234 starts at index 7.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getMobile().indexOf(keyword));

                viewItem.contactsMatchedVo = contacts.get(i);
                viewItemList.add(viewItem);
            }
        }
        return viewItemList;
    }
}
