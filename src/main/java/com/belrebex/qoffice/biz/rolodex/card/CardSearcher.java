/*
 * Builds ranked search results for a key over card records. For each card it records where the key
 * occurs in the name and in the contact, organisation and title values of the card's JSON content,
 * fills display fallbacks, keeps the cards that isMatched accepts and orders them with isPriorTo.
 * Cards come either from a list the caller passes or from a name query on the card table. The
 * limited variants wrap each hit in a ViewItem of type 9 and stop at a count. searchCardsAsync
 * runs the database search on the background pool, while searchRolodex runs its search inside a
 * main-thread post.
 */
package com.belrebex.qoffice.biz.rolodex.card;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.rolodex.data.RolodexSearcher;
import com.belrebex.qoffice.biz.rolodex.index.RolodexSearchInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSearcher implements RolodexSearcher {

    /**
     * A null list is treated as empty, which gives an empty result. key is dereferenced for
     * length() or matches, so it must not be null. Only a non-empty Chinese key sets isChinese;
     * the English, number and other branches all make the same call.
     */
    public List<RolodexSearchInfo> searchCards(Context context, String key, List<CardRecord> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (DensityUtil.isChinese(key) && key.length() > 0) { // isChinese()
            return matchAndSortCards(context, list, key, true);
        } else if (key.matches("^[a-zA-Z]*")) { // isEnglish()
            return matchAndSortCards(context, list, key, false);
        } else if (DensityUtil.isNumber(key)) { // isNumber()
            return matchAndSortCards(context, list, key, false);
        } else { // unIdentified character
            return matchAndSortCards(context, list, key, false);
        }
    }

    /**
     * Same branching as above, but only the cards returned by queryCardsByKeyword are considered.
     */
    public List<RolodexSearchInfo> searchCards(Context context, String key) {
        List<CardRecord> list = queryCardsByKeyword(key);
        if (DensityUtil.isChinese(key) && key.length() > 0) { // isChinese()
            return matchAndSortCards(context, list, key, true);
        } else if (key.matches("^[a-zA-Z]*")) { // isEnglish()
            return matchAndSortCards(context, list, key, false);
        } else if (DensityUtil.isNumber(key)) { // isNumber()
            return matchAndSortCards(context, list, key, false);
        } else { // unIdentified character
            return matchAndSortCards(context, list, key, false);
        }
    }

    /**
     * The search runs on the background pool, and the callback is posted to the main thread.
     * 20000 is the row cap.
     */
    public void searchCardsAsync(final String key, final DataListener<List<ViewItem>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // callback must be non-null; it is called without a check once the result is
                // posted.
                final List<ViewItem> result = searchCardsLimited(key, 20000);
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDataReceived(result);
                    }
                });
            }
        });
    }

    /**
     * The search itself executes inside the posted runnable, on the main thread, not on the
     * background pool; callback receives the result directly there.
     */
    @Override
    public void searchRolodex(final String key, final List<CardRecord> list, final DataListener<List<ViewItem>>
            callback) {
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ViewItem> result = searchCardsLimited(key, 20000, list);
                callback.onDataReceived(result);
            }
        });
    }

    /**
     * Each hit becomes a ViewItem of type 9, and limited is decremented after the add, stopping at
     * zero. For example, limited 2 with five hits gives two items; limited 0 still gives one,
     * because the check runs after the first add.
     */
    public List<ViewItem> searchCardsLimited(String key, int limited, List<CardRecord> list) {
        List<ViewItem> items = new ArrayList<ViewItem>();
        List<RolodexSearchInfo> cards = searchCards(YbApplication.getInstance(), key, list);
        if (cards == null || cards.size() == 0) {
            return items;
        }

        for (RolodexSearchInfo card : cards) {
            ViewItem item = new ViewItem();
            item.type = 9;
            item.searchRolodexInfo = card;
            items.add(item);
            limited--;
            if (limited <= 0) {
                break;
            }
        }
        return items;
    }

    /**
     * Same wrapping and limit, over cards from the database query.
     */
    public List<ViewItem> searchCardsLimited(String key, int limited) {
        List<ViewItem> items = new ArrayList<ViewItem>();
        List<RolodexSearchInfo> cards = searchCards(YbApplication.getInstance(), key);
        if (cards == null || cards.size() == 0) {
            return items;
        }

        for (RolodexSearchInfo card : cards) {
            ViewItem item = new ViewItem();
            item.type = 9;
            item.searchRolodexInfo = card;
            items.add(item);
            limited--;
            if (limited <= 0) {
                break;
            }
        }
        return items;
    }

    /**
     * keys comes from R.array.rolodex_info_sort. Of the indices 1 to keys.length - 2, only 1 and 3
     * are read, so the array needs at least five entries for index 3 to be visited. card.getName()
     * must be non-null.
     */
    public List<RolodexSearchInfo> matchAndSortCards(Context context, List<CardRecord> list, String key, boolean
            isChinese) {
        String[] keys = context.getResources().getStringArray(R.array.rolodex_info_sort);
        //对查询出来的结果进行排序
        List<RolodexSearchInfo> cardlist = new ArrayList<RolodexSearchInfo>();
        for (CardRecord card : list) {
            RolodexSearchInfo info = new RolodexSearchInfo();
            if (isChinese) {
                info.setChinese(true);
            }
            info.setName(card.getName());
            // indexOf returns -1 when the name does not contain key.
            info.setNameIndex(card.getName().indexOf(key));
            info.setCard(card);
            try {
                JSONObject object = new JSONObject(card.getContent());
                String orgName = "";
                String jobTitle = "";
                for (int i = 1; i < keys.length - 1; i++) {
                    if (i == 1 || i == 3) { //电话email 组织
                        String tmpContent = object.optString(keys[i]);
                        if (tmpContent.length() == 0) {
                            continue;
                        }
                        // Each group field holds a JSON array as a string, and each element is
                        // read through its first key only.
                        JSONArray arr = new JSONArray(tmpContent);
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject subObj = arr.getJSONObject(j);
                            String subKey = subObj.keys().next().toString();
                            try {
                                String value = subObj.optString(subKey);
                                // A hit in group 1 sets the contact and its index and stops
                                // scanning that group; in group 3 the first matching org and the
                                // first matching title are kept.
                                if (value.contains(key)) { //电话email 组织
                                    if (i == 1) { //电话email
                                        info.setContact(value);
                                        info.setContactIndex(value.indexOf(key));
                                        break;
                                    }
                                    if (subKey.equals("org")) {
                                        if (info.getOrg().equals("")) {
                                            info.setOrg(value);
                                            info.setOrgIndex(value.indexOf(key));
                                        }
                                    } else {//title
                                        if (subKey.equals("title") && info.getTitle().equals("")) {
                                            info.setTitle(value);
                                            info.setTitleIndex(value.indexOf(key));
                                        }
                                    }
                                } else {
                                    // Non-matching values feed the fallbacks: the first title seen
                                    // in either group becomes jobTitle, and the first other
                                    // non-matching value in group 1 becomes orgName.
                                    if (subKey.equals("title")) {
                                        if (jobTitle.equals("")) {
                                            jobTitle = value;
                                        }
                                    } else if (i == 1 && orgName.equals("")) {
                                        orgName = value;
                                    }
                                }
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    }
                }
                //fill in defaults when empty
                if (info.getContact().equals("")) {
                    info.setContact(orgName);
                }

                if (info.getOrg().equals("")) {
                    info.setOrg(card.getCompany());
                }

                if (info.getTitle().equals("")) {
                    info.setTitle(jobTitle);
                }

            } catch (JSONException e) {
                // Content that is not valid JSON skips the fallbacks, but the card is still tested
                // by isMatched with whatever was set before the error.
                e.printStackTrace();
            }
            if (info.isMatched()) {
                cardlist.add(info);
            }
        }
        //冒泡排序
        if (cardlist.size() > 1) {
            // Bubble sort over n - 1 passes, each over a shrinking prefix; a pair is swapped
            // whenever the left item is not prior to the right one. For three hits, pass one
            // compares pairs (0,1) and (1,2), and pass two compares only (0,1).
            for (int i = 0; i < cardlist.size() - 1; i++) {
                for (int j = 0; j < cardlist.size() - i - 1; j++) {
                    if (!cardlist.get(j).isPriorTo(cardlist.get(j + 1))) {
                        RolodexSearchInfo temp = cardlist.get(j);
                        cardlist.set(j, cardlist.get(j + 1));
                        cardlist.set(j + 1, temp);
                    }
                }
            }
        }
        return cardlist;
    }

    /**
     * The key is wrapped as "%key%", so "li" becomes "%li%" before it goes to searchRolodexByName;
     * a null key becomes "%null%".
     */
    public List<CardRecord> queryCardsByKeyword(String key) {
        return DbManager.getInstance().getCardManager().searchRolodexByName('%' + key + '%');
    }

}
