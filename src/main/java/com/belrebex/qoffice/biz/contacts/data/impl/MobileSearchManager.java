/*
 * Searches the phone's own address book, loaded by ContactsLoader, and separately a
 * caller-supplied list of cloud contacts, trying names through NameUtils before phone numbers.
 * searchAllMobile and searchCloudMobile run on BackgroundExecutor and post the result to the
 * AppContext handler for the callback; searchMobileItems is the synchronous path. For the address
 * book, buildContacts drops entries lacking a name or number, fills their pinyin units and removes
 * duplicates. doSearch then wraps each match in a ViewItem of type 8 and records on the Contacts
 * object which field matched and at what index. Cloud contacts are returned as the matched objects
 * themselves, with no wrapping or match details.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class MobileSearchManager {
    public void searchAllMobile(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<ViewItem> mobileItemList = searchMobileItems(key);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(mobileItemList);
                    }
                });
            }
        });
    }

    /**
     * cloudContactVoList is read on the background thread while the search runs, and the callback
     * receives a new list holding the matched elements.
     */
    public void searchCloudMobile(final String key, final List<CloudContactVo> cloudContactVoList, final DataListener<List<CloudContactVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<CloudContactVo> mobileItemList = searchCloudContact(key, cloudContactVoList);
                AppContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(mobileItemList);
                    }
                });
            }
        });
    }

    /**
     * 搜索本地通讯录
     */
    public List<ViewItem> searchMobileItems(String key) {
        List<Contacts> contacts = null;
        // A failure while loading the address book is only logged. contacts then stays null, and
        // the method returns an empty list instead of throwing.
        try {
            contacts = ContactsLoader.buildAddressBooks(
                    BaseApplication.getInstance().getApplicationContext(),
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contacts != null) {
            return doSearch(key, buildContacts(contacts));
        }
        return new ArrayList<>();
    }


    /**
     * 去空，去重
     */
    private List<Contacts> buildContacts(List<Contacts> contacts) {
        List<Contacts> contactsList = new ArrayList<Contacts>();
        for (Contacts contactsVo : contacts) {
            if(TextUtils.isEmpty(contactsVo.getName())
                    || TextUtils.isEmpty(contactsVo.getPhoneNumber())) {
                continue;
            }
            // Unlike the matched-contacts search, the units are filled into the list the contact
            // already holds.
            NameUtils.fillPinyinUnits(contactsVo.getName(), contactsVo.getNamePinyinUnits());
            // Duplicates are decided by Contacts.equals; the first occurrence is kept.
            if (!contactsList.contains(contactsVo)) {
                contactsList.add(contactsVo);
            }
        }
        return contactsList;
    }

    /**
     * 本地手机通讯录搜索
     */
    private List<ViewItem> doSearch(String keyword,
                                    List<Contacts> contacts) {
        // The keyword is used as given, without trimming. An empty keyword matches every contact
        // through the number check, since any string contains the empty string.
        List<ViewItem> viewItemList = new ArrayList<ViewItem>();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            List<NamePinyinUnit> namePinyinUnits = contacts.get(i)
                    .getNamePinyinUnits();
            StringBuffer sb = new StringBuffer();
            String name = contacts.get(i).getName();
            ViewItem viewItem = new ViewItem();
            // Type 8 is the value PublicSearchManager reads back from mobileItemVO and maps to its
            // own type 2.
            viewItem.type = 8;
            if (NameUtils.matchName(namePinyinUnits,name,keyword,sb)) {
                //先判断名字
                contacts.get(i).setSearchType(Contacts.SearchType.Name);
                contacts.get(i).setMatchKeywords(sb.toString());
                // This is the index of the matched text within the name, or -1 if that text does
                // not occur literally there.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getName().indexOf(sb.toString()));
                sb.delete(0, sb.length());

                viewItem.mobileItemVO = contacts.get(i);
                viewItemList.add(viewItem);
            }
            else if (contacts.get(i).getPhoneNumber().contains(keyword)) {
                //再判断号码
                contacts.get(i).setSearchType(Contacts.SearchType.Number);
                contacts.get(i).setMatchKeywords(keyword);
                // For a number match the keyword is the highlight: number 13800001234 with keyword
                // 0000 starts at 3.
                contacts.get(i).setMatchStartIndex(contacts.get(i).getPhoneNumber().indexOf(keyword));

                viewItem.mobileItemVO = contacts.get(i);
                viewItemList.add(viewItem);

            }
        }
        return viewItemList;
    }

    /**
     * 云通讯录搜索
     */
    private List<CloudContactVo> searchCloudContact(String keyword,
                                                    List<CloudContactVo> cloudContacts) {
        // Collects the matching CloudContactVo objects themselves; nothing about the matched field
        // is recorded on them.
        List<CloudContactVo> viewItemList = new ArrayList<CloudContactVo>();
        int size = cloudContacts.size();
        for (int i = 0; i < size; i++) {

            List<NamePinyinUnit> namePinyinUnits = cloudContacts.get(i)
                    .getNamePinyinUnits();
            StringBuffer sb = new StringBuffer();
            String name = cloudContacts.get(i).name;
            new CloudContactVo();
            // A name match adds the contact without checking its numbers.
            if (NameUtils.matchName(namePinyinUnits,name,keyword,sb)) {
                //先判断名字
                sb.delete(0, sb.length());
                viewItemList.add(cloudContacts.get(i));
            }else{
                //再判断号码
                for(String number : cloudContacts.get(i).number){
                    if(number.contains(keyword )){
                        viewItemList.add(cloudContacts.get(i));
                        break;
                    }
                }
            }
        }
        return viewItemList;
    }
}
