/*
 * Stores and reads card records and business cards in the local greenDAO database taken from
 * DbManager, and rebuilds both tables from server JSON. Writes run either on the calling thread or
 * on the Handler given to the constructor, while the async loaders query on BackgroundExecutor and
 * deliver results on the main handler. Each database access is guarded by a null check on the DAO
 * session, so without a session methods do nothing or return an empty list or null. Most card
 * record writes call CardUtil.notifyDataChanged(1) and most business card writes call
 * notifyDataChanged(2).
 */
package com.belrebex.qoffice.biz.rolodex.data;

import android.os.Handler;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.core.db.generator.BCradInfoDao;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.db.generator.BaseDaoSession;
import com.belrebex.core.db.generator.RolodexInfoDao;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolodexRepository {

    /**
     * Thread of this Handler runs saveBCardInfo and replaceAllRolodexFromJson, so those calls
     * return before their writes happen.
     */
    private Handler handler;

    public RolodexRepository(Handler handler) {
        this.handler = handler;
    }

    /**
     * Runs on the caller's thread; insertOrReplace overwrites a row with the same key, and
     * listeners are notified only when a session existed.
     */
    public void saveRolodexInfo(final CardRecord record) {
        BaseDaoSession daoSession = DbManager.getInstance()
                .getDaoSession();
        if (daoSession != null) {
            daoSession.getRolodexInfoDao().insertOrReplaceInTx(record);
            CardUtil.notifyDataChanged(1);
        }
    }

    /**
     * Queued on the handler, so a read made right after this call may not yet see the new card.
     */
    public void saveBCardInfo(final BCardInfo bCardInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance()
                        .getDaoSession();
                if (daoSession != null) {
                    daoSession.getBCradInfoDao().insertOrReplaceInTx(bCardInfo);
                    CardUtil.notifyDataChanged(2);
                }
            }
        });
    }

    /**
     * greenDAO's like adds no wildcards, so a plain name matches only whole names; callers wanting
     * partial matches must put % or _ in the argument themselves.
     */
    public List<CardRecord> searchRolodexByName(String name) {
        List<CardRecord> result = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance()
                .getDaoSession();
        if (daoSession != null) {
            result = daoSession.getRolodexInfoDao().queryBuilder()
                    .where(RolodexInfoDao.Properties.Name.like(name))
                    .build().list();
        }
        return result;
    }

    /**
     * UpdateDate is stored as the server's string, so the newest-first order is text order and is
     * chronological only if those strings sort that way.
     */
    public void loadAllRolodexAsync(final DataListener<List<CardRecord>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<CardRecord> data = new ArrayList<>();
                BaseDaoSession daoSession = DbManager.getInstance()
                        .getDaoSession();
                if (daoSession != null) {
                    data = daoSession.getRolodexInfoDao().queryBuilder()
                            .orderDesc(RolodexInfoDao.Properties.UpdateDate).build().list();
                }
                final List<CardRecord> result = data;
                // deliver the result on the main thread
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
     * Same query as loadAllRolodexAsync but blocking on the caller's thread.
     */
    public List<CardRecord> loadAllRolodex() {
        List<CardRecord> data = new ArrayList<>();
        BaseDaoSession daoSession = DbManager.getInstance()
                .getDaoSession();
        if (daoSession != null) {
            data = daoSession.getRolodexInfoDao().queryBuilder()
                    .orderDesc(RolodexInfoDao.Properties.UpdateDate).build().list();
        }
        return data;
    }

    /**
     * Newest CreateDate first, with the same text ordering caveat as the card record loader; an
     * absent session delivers an empty list.
     */
    public void loadAllBCardsAsync(final DataListener<List<BCardInfo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<BCardInfo> list = new ArrayList<>();
                if (DbManager.getInstance().getDaoSession() != null) {
                    list = DbManager.getInstance().getDaoSession().getBCradInfoDao().queryBuilder()
                            .orderDesc(BCradInfoDao.Properties.CreateDate)
                            .build()
                            .list();
                }
                final List<BCardInfo> result = list;
                // deliver the result on the main thread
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
     * Selects only unread cards (IsRead false) whose status is upload_failed or identified_failed;
     * the whereOr and where conditions are combined with AND.
     */
    public List<BCardInfo> loadUploadingBCards() {
        List<BCardInfo> list = new ArrayList<>();
        if (DbManager.getInstance().getDaoSession() != null) {
            Query<BCardInfo> builder = DbManager.getInstance().getDaoSession().getBCradInfoDao().queryBuilder()
                    .whereOr(BCradInfoDao.Properties.Status.eq(UploadStatus.upload_failed),BCradInfoDao.Properties.Status.eq(UploadStatus.identified_failed))
                    .where(BCradInfoDao.Properties.IsRead.eq(false))
                    .build();
            // Each list() call runs the query again; with no matches the fresh empty list is
            // returned.
            if (builder.list().size() > 0) {
                list = builder.list();
            }
        }
        return list;
    }

    public int countUploadingBCards() {
        return loadUploadingBCards().size();
    }

    /**
     * Also drives the red dot set at the end of syncBCardsFromJson.
     */
    public boolean hasUploadingBCards() {
        return countUploadingBCards() > 0;
    }

    /**
     * One database query per id; null or empty input gives an empty list, ids without a match are
     * skipped, and results keep the order of ids.
     */
    public List<CardRecord> getRolodexByIds(List<String> ids) {
        List<CardRecord> result = new ArrayList<>();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                CardRecord record = getRolodexById(id);
                if (record != null) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    /**
     * like treats % and _ in cid as wildcards; with several matches the first row of an unordered
     * query is taken, and null means no match or no session.
     */
    public CardRecord getRolodexById(String cid) {
        CardRecord record = null;
        BaseDaoSession daoSession = DbManager.getInstance()
                .getDaoSession();
        if (daoSession != null) {
            Query<CardRecord> builder = daoSession.getRolodexInfoDao().queryBuilder()
                    .where(RolodexInfoDao.Properties.CardId.like(cid))
                    .build();
            if (builder.list().size() > 0) {
                record = builder.list().get(0);
            }
        }
        return record;
    }

    /**
     * Null from the lookup passes straight through instead of being converted.
     */
    public RolodexInfoVo getRolodexVoById(String cid) {
        CardRecord record = getRolodexById(cid);
        if (record == null) {
            return null;
        }
        return CardUtil.toRolodexInfoVo(record);
    }

    /**
     * Same lookup pattern as getRolodexById, applied to business cards.
     */
    public BCardInfo getBCardById(String cid) {
        BCardInfo record = null;
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            Query<BCardInfo> builder = daoSession.getBCradInfoDao().queryBuilder()
                    .where(BCradInfoDao.Properties.CardId.like(cid))
                    .build();
            if (builder.list().size() > 0) {
                record = builder.list().get(0);
            }
        }
        return record;
    }

    /**
     * Deletes by the entity's key and notifies business card listeners with 2.
     */
    public void deleteBCard(BCardInfo bCardInfo) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getBCradInfoDao().delete(bCardInfo);
            CardUtil.notifyDataChanged(2);
        }
    }

    /** The callers reload or notify the lists themselves once the delete is done. */
    public void deleteRolodex(CardRecord record) {
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getRolodexInfoDao().delete(record);
        }
    }

    /**
     * Empties the card record table before parsing, so malformed JSON leaves it empty, and entries
     * parsed before a failing element are still inserted.
     */
    public void replaceAllRolodexFromJson(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getRolodexInfoDao().deleteAll();
                }
                List<CardRecord> mList = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        CardRecord rolodexUser = new CardRecord();
                        // Missing fields become 0 for optLong and optInt and an empty string for
                        // optString, not null.
                        rolodexUser.setManagerPerson(ob.optLong("managerPerson"));
                        rolodexUser.setEcid(ob.optString("ecid"));
                        rolodexUser.setContent(ob.optString("content"));
                        rolodexUser.setCardId(ob.optString("cardId"));
                        rolodexUser.setPhoneNum(ob.optString("phoneNum"));
                        rolodexUser.setAddress(ob.optString("address"));
                        rolodexUser.setType(ob.optInt("type"));
                        rolodexUser.setHeadAddress(ob.optString("headAddress"));
                        rolodexUser.setAccount(ob.optString("account"));
                        rolodexUser.setCreateDate(ob.optString("createDate"));
                        rolodexUser.setUpdateDate(ob.optString("updateDate"));
                        rolodexUser.setRemark(ob.optString("remark"));
                        rolodexUser.setAddressUrl(ob.optString("addressUrl"));
                        // The content field holds nested JSON from which fillRolodexFromJson fills
                        // name and company.
                        String content = rolodexUser.getContent();
                        CardRecord finalCard = fillRolodexFromJson(content, rolodexUser);
                        mList.add(finalCard);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (daoSession != null) {
                    daoSession.getRolodexInfoDao().insertOrReplaceInTx(mList);
                    CardUtil.notifyDataChanged(1);
                }
            }
        });
    }

    /**
     * Flag false: new cards of type "1000" are stored unread and so count as needing attention.
     */
    public void importBCardsFromJson(final String json) {
        syncBCardsFromJson(json, false);
    }

    /**
     * Flag true: new cards of type "1000" are stored as read, so they stay out of
     * loadUploadingBCards and the red dot.
     */
    public void importBCardsFromJsonIdentified(final String json) {
        syncBCardsFromJson(json, true);
    }

    /**
     * Setting IsRead true removes these cards from loadUploadingBCards; no notifyDataChanged call
     * follows.
     */
    public void markBCardsAsUploaded() {
        List<BCardInfo> uploadingBCards = loadUploadingBCards();
        if (uploadingBCards.size() > 0) {
            BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
            for (BCardInfo bCardInfo : uploadingBCards) {
                bCardInfo.setIsRead(true);
            }
            if (daoSession != null) {
                daoSession.getBCradInfoDao().insertOrReplaceInTx(uploadingBCards);
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread and replaces the whole business card table. If the
     * JSON does not parse, data stays null and nothing below runs: no write, notify or red dot
     * update.
     */
    public void syncBCardsFromJson(final String json, final boolean isCardFormDetail) {
        JSONArray data = null;
        try {
            data = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<BCardInfo> mList = new ArrayList<>();
        List<BCardInfo> uploadingList = new ArrayList<>();
        if ( data != null && data.length() >= 0) {
        for (int i = 0; i < data.length(); i++) {
            try {
                JSONObject object = (JSONObject) data.get(i);
                String cardId = object.optString("cardId");
                String type = object.optString("type");
                String address = object.optString("address");
                String createDate = object.optString("createDate");
                String headAddress = object.optString("thumbnailUrl");
                String addressUrl = object.optString("addressUrl");
                // Existing local card found by cardId; its create date and uid are left unchanged.
                BCardInfo bCardInfo = getBCardById(cardId);
                //本地已有的名片
                if (bCardInfo != null) {
                    bCardInfo.setAddress(address);
                    // Type "1" or "0" marks success and unread; "1000" marks identified_failed but
                    // keeps the local IsRead; any other type keeps the old status.
                    if (type.equals("1") || type.equals("0")) {
                        bCardInfo.setStatus(UploadStatus.upload_succeed.toString());
                        bCardInfo.setIsRead(false);
                    } else if (type.equals("1000")) {
                        bCardInfo.setStatus(UploadStatus.identified_failed.toString());
                    }
                    bCardInfo.setThumbnailUrl(headAddress);
                    bCardInfo.setAddressUrl(addressUrl);
                    mList.add(bCardInfo);
                    //本地没有的名片
                } else {
                    BCardInfo info = new BCardInfo();
                    info.setUid(AccountManager.getInstance().getUid());
                    info.setCardId(cardId);
                    info.setAddress(address);
                    info.setCreateDate(createDate);
                    String status = null;
                    // For a new card of any type other than "0", "1" or "1000", status stays null
                    // and IsRead is not set.
                    if (type.equals("1") || type.equals("0")) {
                        info.setIsRead(false);
                        status = UploadStatus.upload_succeed.toString();
                    } else if (type.equals("1000")) {
                        if (isCardFormDetail) {
                            info.setIsRead(true);
                        } else {
                            info.setIsRead(false);
                        }
                        status = UploadStatus.identified_failed.toString();
                    }
                    info.setStatus(status);
                    info.setThumbnailUrl(headAddress);
                    info.setAddressUrl(addressUrl);
                    mList.add(info);
                }
            } catch (JSONException e) {
                // skip malformed entries
            }
        }
        BaseDaoSession daoSession = DbManager.getInstance().getDaoSession();
        DbManager dbmanager = DbManager.getInstance();
        if (daoSession != null) {
            if (dbmanager != null) {
                // Before wiping the table, keep local cards whose status is upload_failed or
                // upload, so cards still waiting on this device survive the server list.
                Query<BCardInfo> builder = daoSession.getBCradInfoDao().queryBuilder()
                        .whereOr(BCradInfoDao.Properties.Status.eq(UploadStatus.upload_failed), BCradInfoDao.Properties.Status.eq(UploadStatus.upload))
                        .build();
                if (builder.list().size() > 0) {
                    uploadingList = builder.list();
                }
            }
            // Order matters: delete all, insert the server list, then reinsert the kept cards, so
            // a kept card replaces a server row with the same key; local cards absent from both
            // lists are dropped.
            daoSession.getBCradInfoDao().deleteAll();
            daoSession.getBCradInfoDao().insertOrReplaceInTx(mList);
            if (uploadingList.size() > 0) {
                daoSession.getBCradInfoDao().insertOrReplaceInTx(uploadingList);
            }
        }
        // Runs whenever the JSON parsed, even with no session.
        CardUtil.notifyDataChanged(2);
        // Computed after the write, so the red dot reflects the table just saved.
        ServiceManager.getInstance().getRedDotManager().setRedDot("8", hasUploadingBCards());
        }
    }

    /**
     * Mutates and returns the same CardRecord; failures yield empty strings rather than
     * exceptions. Example: content without "company" makes optString return "", new JSONArray("")
     * throws, and company becomes "".
     */
    public CardRecord fillRolodexFromJson(String json, CardRecord user) {
        try {
            JSONObject object = new JSONObject(json);
            user.setName(object.optString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
            user.setName("");
        }
        try {
            String company = "";
            JSONObject object = new JSONObject(json);
            company = object.optString("company");
            // company may be a JSON array or a string holding one, since optString returns an
            // array's text form.
            JSONArray companyArray = new JSONArray(company);
            String org = null;
            for (int j = 0; j < companyArray.length(); j++) {
                JSONObject companyObject = companyArray.getJSONObject(j);
                Iterator iterators = companyObject.keys();
                // only the first key of each entry is checked
                if (iterators.hasNext() && iterators.next().toString().equals("org")) {
                    org = companyObject.optString("org");
                    break;
                }
            }
            if (org == null) {
                user.setCompany("");
            } else {
                user.setCompany(org);
            }
        } catch (JSONException e) {
            AppLogger.logMessage("tag", e.getMessage());
            user.setCompany("");
        }
        AppLogger.logMessage("tag", user.getCompany() + "," + user.getName());
        return user;
    }

}
