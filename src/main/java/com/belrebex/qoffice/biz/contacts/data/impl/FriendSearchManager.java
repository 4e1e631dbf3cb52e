/*
 * Searches the friend manager's friends for a key, matching names through NameUtils, pinyin
 * included, or else mobile numbers, and wraps each hit in a ViewItem of type 18. searchAllFriend
 * runs the search on a background executor and delivers the list on the main handler, while
 * searchFriendItems runs it on the caller's thread. Matching writes the search type, keyword and
 * start index into the Friend objects themselves.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.util.pinyin.NamePinyinUnit;
import com.belrebex.component.util.pinyin.NameUtils;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.model.Friend;
import com.belrebex.qoffice.app.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchManager {

	/**
	 * Static, so every instance shares one lock while buildFriends and doSearch change the shared
	 * Friend objects.
	 */
	private static final Object SEARCH_LOCK = new Object();

	public void searchAllFriend(final String key, final DataListener<List<ViewItem>> callback){
		BackgroundExecutor.execute(new Runnable() {

			@Override
			public void run() {
				final List<ViewItem> temp = searchFriendItems(key);
				AppContext.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						callback.onDataReceived(temp);
					}
				});
			}
		});
	}

	public List<ViewItem> searchFriendItems(String key) {
		synchronized (SEARCH_LOCK) {
			return doSearch(key, buildFriends(ServiceManager.getInstance().getFriendManager().getFriends()));
		}
	}

	private List<Friend> buildFriends(List<Friend> friends) {
		List<Friend> list = new ArrayList<>();

		for (Friend f : friends) {
			// Friends without a name or mobile are skipped; pinyin units are rebuilt on each
			// search, and list.contains drops duplicates by Friend.equals.
			if (!TextUtils.isEmpty(f.getName()) && !TextUtils.isEmpty(f.getMobile())) {
				f.setNamePinyinUnits(new ArrayList<NamePinyinUnit>());
				NameUtils.parse(f.getName(), f.getNamePinyinUnits());

				if(!list.contains(f)){
					list.add(f);
				}
			}
		}
		return list;
	}

	private List<ViewItem> doSearch(String key, List<Friend> friends) {
		List<ViewItem> searchList = new ArrayList<>();
		// A blank key after trimming gives an empty list; a null key throws.
		String searchKey = key.trim();

		if (!TextUtils.isEmpty(searchKey)) {
			int size = friends.size();
			for (int i = 0; i < size; i ++) {

				List<NamePinyinUnit> namePinyinUnits = friends.get(i).getNamePinyinUnits();
				StringBuffer keywordBuff = new StringBuffer();
				String name = friends.get(i).getName();

				ViewItem item = new ViewItem();
				item.type = 18;

				// Name matching is tried first and mobile only when it fails; the start index
				// comes from indexOf on the name, so it is -1 when the matched keyword is not a
				// substring of the name.
				if (NameUtils.match(namePinyinUnits, name, searchKey, keywordBuff)) {

					friends.get(i).setSearchType(Contacts.SearchType.Name);
					friends.get(i).setMatchKeywords(keywordBuff.toString());
					friends.get(i).setMatchStartIndex(friends.get(i).getName().indexOf(keywordBuff.toString()));
					keywordBuff.delete(0, keywordBuff.length());
					item.friend = friends.get(i);
					searchList.add(item);
				} else if (friends.get(i).getMobile().contains(searchKey)) {
					friends.get(i).setSearchType(Contacts.SearchType.Number);
					friends.get(i).setMatchKeywords(searchKey);
					friends.get(i).setMatchStartIndex(friends.get(i).getMobile().indexOf(searchKey));
					item.friend = friends.get(i);
					searchList.add(item);
				}
			}
		}
		return searchList;
	}
}
