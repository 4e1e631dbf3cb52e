/*
 * Connects the card screens to the local card table through DbManager, to the card server, and to
 * the device address book. Database reads and the contacts batch run on BackgroundExecutor and
 * report back through the main handler. List fetches go through the app request queue, while image
 * and card uploads go through xUtils posts. Each upload builds its headers from AccountManager's
 * current user and organisation and passes the caller's xUtils callback straight through. For
 * types 1 to 3, fetched card lists are written into the card table before the caller's callback
 * runs, so callers can read the table afterwards.
 */
package com.belrebex.qoffice.biz.rolodex.card;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.volley.NetworkError;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.request.AllCardsRequest;
import com.belrebex.qoffice.biz.rolodex.data.request.BCardRequest;
import com.belrebex.qoffice.biz.rolodex.data.request.CardByIdRequest;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.uban.UrlConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no fields, so every call is independent; the state it relies on lives in DbManager,
 * AccountManager and AppContext.
 */
public class CardRemoteRepository implements RolodexRemoteService {

    /**
     * Reads every card record from the card manager on the background pool and hands the list to
     * the callback on the main thread. When the card manager returns null, nothing is posted and
     * the callback is never called.
     */
    @Override
    public void loadRolodexList(final DataListener<List<CardRecord>> callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The database read happens here, off the main thread; the list is final so the
                // posted runnable can capture it.
                final List<CardRecord> list = DbManager.getInstance().getCardManager().loadAllRolodex();
                // An empty result reaches the callback as an empty list, so callers can tell that
                // there are no cards.
                if (list != null) {
                    // The result goes back through the main handler, so the listener runs on the
                    // main thread and can touch views.
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(list);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the full card list of the given type from the server, stores it with the card
     * manager and then passes the raw JSON on. type must not be null, because it is compared with
     * equals before any request is built.
     */
    @Override
    public void requestRolodexDetail(final String type, final DataListener<String> callback) {
        // tempType is what the server sees; type keeps the caller's value for the storage
        // branching in the response listener.
        String tempType = type;
        // Type "3" is requested from the server as type "2", but the reply is still stored by the
        // type-3 importer. For example, type "3" sends "2" and then the reply goes to
        // importBCardsFromJsonIdentified.
        if (type.equals("3")) {
            tempType = "2";
        }
        AllCardsRequest req = new AllCardsRequest(tempType, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                handleCards(json);
            }

            public void handleCards(String json) {
                // A null body is dropped: nothing is stored and the callback is not called.
                if (json != null) {
                    // Branches on the caller's original type, not tempType. A type other than "1",
                    // "2" or "3" stores nothing but still logs and delivers the JSON.
                    if (type.equals("1")) {
                        // Type "1" replaces the whole stored set; types "2" and "3" go through
                        // import methods instead.
                        DbManager.getInstance().getCardManager().replaceAllRolodexFromJson(json);
                    } else if (type.equals("2")) {
                        DbManager.getInstance().getCardManager().importBCardsFromJson(json);
                    } else if (type.equals("3")) {
                        DbManager.getInstance().getCardManager().importBCardsFromJsonIdentified(json);
                    }
                    AppLogger.log("asyncGetAllCard:", json);
                    // The callback runs only after the import has returned, so it can read the
                    // updated table.
                    if (callback != null) {
                        callback.onDataReceived(json);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Reporting the Volley error to the callback is left to ErrorCodeUtil.
                    ErrorCodeUtil.handleVolleyError(error, callback);
                }
            }
        });
        // Nothing is sent until the request is queued here; both listeners fire later from the
        // queue.
        AppContext.getInstance().addRequest(req);
    }

    /**
     * Uploads the image file at path for cardId to the card/uploadhead endpoint under
     * UrlConfig.ocrUrl and lets callback handle the reply. The path is wrapped in a File with no
     * existence check, so the file must be present when xUtils reads it.
     */
    @Override
    public void updateRolodex(String cardId, String path, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(UrlConfig.ocrUrl + "card/uploadhead");
        params.addHeader("Content-Type", "application/octet-stream");
        // The token header carries AccountManager's current organisation JSON and userId the
        // current uid; updateBCard and uploadBCard send the same pair.
        params.addHeader("token", AccountManager.getInstance().getCurrentOrgJson());
        params.addHeader("userId", AccountManager.getInstance().getUid());
        params.addHeader("cardId", cardId);
        // The image travels under the body parameter named "file".
        params.addBodyParameter("file", new File(path));
        x.http().post(params, callback);
    }

    /**
     * Sends the card image at path for cardId to the card/resolve endpoint, with the same headers
     * as updateRolodex plus an orgId header.
     */
    @Override
    public void updateBCard(String cardId, String path, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(UrlConfig.ocrUrl + "card/resolve");
        params.addHeader("Content-Type", "application/octet-stream");
        params.addHeader("token", AccountManager.getInstance().getCurrentOrgJson());
        params.addHeader("userId", AccountManager.getInstance().getUid());
        params.addHeader("cardId", cardId);
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        // orgId is the first entry of getOrgIds(), or "0" when the list is null or empty. For
        // example, orgIds [12, 34] sends "12".
        String orgId = "0";
        if (orgIds != null && orgIds.size() > 0) {
            orgId = orgIds.get(0) + "";
        }
        params.addHeader("orgId", orgId);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, callback);
    }

    /**
     * Queues a request for the card with cardId; a success is handled by handleDetail and a
     * failure by the error listener.
     */
    @Override
    public void requestBCardDetail(String cardId, final DataListener<String> callback) {
        BCardRequest req = new BCardRequest(cardId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                handleDetail(json);
            }

            public void handleDetail(String json) {
                callback.onDataReceived("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Only the error code comes from the Volley error; the message is built by
                    // getDiskErrorMessage from a new NetworkError, so its text does not depend on
                    // which failure occurred.
                    callback.onException(error.code, ErrorCodeUtil.getDiskErrorMessage(new NetworkError()));
                }
            }
        });
        AppContext.getInstance().addRequest(req);
    }

    /**
     * Requests the card with cardId and passes the raw JSON to the callback. A null body becomes
     * onException with code 0 and the message "getCardById error". callback must be non-null for
     * responses, since only the error listener checks it.
     */
    @Override
    public void requestRolodexStatus(String cardId, final DataListener<String> callback) {
        CardByIdRequest req = new CardByIdRequest(cardId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                handleStatus(json);
            }

            public void handleStatus(String json) {
                if (json != null) {
                    AppLogger.log("getCardById:", json);
                    callback.onDataReceived(json);
                } else {
                    int code = 0;
                    String msg = "getCardById error";
                    callback.onException(code, msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    ErrorCodeUtil.handleVolleyError(error, callback);
                }
            }
        });
        AppContext.getInstance().addRequest(req);
    }

    /**
     * Saves the edited card fields for cardId to card/saveCard, sending the edited card as a JSON
     * text body. saveImgPath goes in the headAddress header as a string, not as a file upload.
     */
    @Override
    public void uploadBCard(String cardId, String saveImgPath, RolodexEditInfo
            updatedCard, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(UrlConfig.ocrUrl + "card/saveCard");

        // A text/plain content type, unlike the octet-stream type used by the two image uploads.
        params.addHeader("Content-Type", "text/plain");
        params.addHeader("token", AccountManager.getInstance().getCurrentOrgJson());
        params.addHeader("userId", AccountManager.getInstance().getUid());
        params.addHeader("cardId", cardId);
        params.addHeader("headAddress", saveImgPath);
        // orgId follows the same rule as in updateBCard: the first entry of getOrgIds(), else "0".
        List<Long> orgIds = AccountManager.getInstance().getOrgIds();
        String orgId = "0";
        if (orgIds != null && orgIds.size() > 0) {
            orgId = orgIds.get(0) + "";
        }
        params.addHeader("orgId", orgId);
        try {
            // toJson() is encoded with the platform default charset and decoded back as UTF-8; on
            // Android, whose default is UTF-8, that yields the same string. If anything here
            // throws, the trace is printed and the request is still posted without a body.
            params.setBodyContent(new String(updatedCard.toJson().getBytes(), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        x.http().post(params, callback);
    }

    /**
     * Writes one new device contact from the card's grouped fields in a single ContactsContract
     * batch, off the main thread, and reports true or false on the main thread. Null or empty
     * groups, and items with an empty key or value, add no rows; username and note are added only
     * when non-empty. Phone, website and IM labels are looked up by item key in a map built from
     * two string arrays.
     */
    @Override
    public void saveRolodexItems(final Context context, final String username, final ArrayList<RolodexItemVo> tel,
                                 final ArrayList<RolodexItemVo> email, final ArrayList<RolodexItemVo> org,
                                 final ArrayList<RolodexItemVo> date, final ArrayList<RolodexItemVo> website,
                                 final ArrayList<RolodexItemVo> instantmsg, final String note,
                                 final DataListener<Boolean> callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // keys and values are parallel arrays, keys[i] mapping to values[i]. values must
                // be at least as long as keys, or the loop throws ArrayIndexOutOfBoundsException
                // outside the try and no callback is sent. A key with no entry gives a null label.
                String[] keys = context.getResources().getStringArray(R.array.rolodex_info_key);
                final String[] values = context.getResources().getStringArray(R.array.rolodex_info_values);
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }
                // Batch order matters: the raw contact insert must be operation 0, because every
                // data row below back-references result index 0 for its raw contact id.
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ops.clear();
                //创建一个空的ContentProviderOperation集合
                int rawContactInsertIndex = 0;

                //加入第一个插入行数据的操作
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        //raw_contacts表存储账户信息的ACCOUNT_NAME
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                //加入插入姓名的操作
                if (!TextUtils.isEmpty(username)) {
                    // Phone.RAW_CONTACT_ID is the shared Data.RAW_CONTACT_ID column, so every kind
                    // of row below uses it to link to the raw contact.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            //withValueBackReference()的第二个参数指定前一个操作的execute()所返回的结果中的第几个索引的Uri
                            .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            //data表存储联系人详细信息的DATA表的MIMETYPE
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, username).build());
                }

                //插入电话信息
                if (tel != null && tel.size() > 0) {
                    for (int i = 0; i < tel.size(); i++) {
                        RolodexItemVo item = tel.get(i);
                        // Items are skipped one at a time; a skipped item does not stop the rest
                        // of the group.
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        // Keys other than the three cases keep type 0, ContactsContract's
                        // TYPE_CUSTOM, so the row relies on the LABEL from the map; for example an
                        // unlisted key gets type 0 with map.get(key) as its label.
                        int type = 0;
                        if ("personPhone".equals(item.getKey())) {
                            type = CommonDataKinds.Phone.TYPE_MOBILE;
                        } else if ("workFax".equals(item.getKey())) {
                            type = CommonDataKinds.Phone.TYPE_FAX_WORK;
                        } else if ("homeFax".equals(item.getKey())) {
                            type = CommonDataKinds.Phone.TYPE_FAX_HOME;
                        }
                        ops.add(ContentProviderOperation
                                //第一个参数 URI：Contacts.Data.CONTENT_URI
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id，
                                //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                //Data的MIMETYPE
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                //TYPE
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, map.get(item.getKey()))
                                //TEL
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.getValue()).build());
                    }
                }

                //插入Email信息
                if (email != null && email.size() > 0) {
                    for (int i = 0; i < email.size(); i++) {
                        RolodexItemVo item = email.get(i);
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        // Email types use ContactsContract's numbers: 1 is TYPE_HOME, 2 TYPE_WORK,
                        // 3 TYPE_OTHER. So officeEmail becomes work, personEmail home, otherEmail
                        // other, and any other key falls back to home.
                        int type = 1;
                        if ("officeEmail".equals(item.getKey())) {
                            type = 2;
                        } else if ("personEmail".equals(item.getKey())) {
                            type = 1;
                        } else if ("otherEmail".equals(item.getKey())) {
                            type = 3;
                        }

                        ops.add(ContentProviderOperation
                                //第一个参数 URI：Contacts.Data.CONTENT_URI
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id.
                                //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri.
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                //Data的MIMETYPE
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                //TYPE
                                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, type)
                                //Email
                                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, item.getValue()).build());
                    }
                }

                //插入组织信息
                if (org != null && org.size() > 0) {
                    // Only one organisation row is written for the whole group: the first "org"
                    // value becomes the company and the first "title" value the title, and later
                    // duplicates are ignored. If no item qualifies, the row is still written with
                    // both fields empty, as long as the list is non-empty.
                    String orgStr = "";
                    String title = "";
                    for (int i = 0; i < org.size(); i++) {
                        RolodexItemVo item = org.get(i);
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        if (orgStr.length() == 0 && "org".equals(item.getKey())) {
                            orgStr = item.getValue();
                        } else if (title.length() == 0 && "title".equals(item.getKey())) {
                            title = item.getValue();
                        }
                    }

                    ops.add(ContentProviderOperation
                            //第一个参数 URI：Contacts.Data.CONTENT_URI
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id.
                            //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri.
                            .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            //Data的MIMETYPE
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            //COMPANY
                            .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, orgStr)
                            //title
                            .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, title)
                            .build());
                }

                //插入地址信息: both callers pass the card's address group (workAddress, homeAddress,
                // otherAddress) as date.
                if (date != null && date.size() > 0) {
                    for (int i = 0; i < date.size(); i++) {
                        RolodexItemVo item = date.get(i);
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        // Keys other than workAddress and homeAddress are stored as TYPE_OTHER,
                        // with the whole value as the formatted address rather than split fields.
                        int type = CommonDataKinds.StructuredPostal.TYPE_OTHER;
                        if ("workAddress".equals(item.getKey())) {
                            type = CommonDataKinds.StructuredPostal.TYPE_WORK;
                        } else if ("homeAddress".equals(item.getKey())) {
                            type = CommonDataKinds.StructuredPostal.TYPE_HOME;
                        }
                        ops.add(ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, type)
                                .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                                        item.getValue()).build());
                    }
                }

                //插入网址信息
                if (website != null && website.size() > 0) {
                    for (int i = 0; i < website.size(); i++) {
                        RolodexItemVo item = website.get(i);
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        // Website keys default to TYPE_HOME; only companyUrl and otherUrl change
                        // it.
                        int type = CommonDataKinds.Website.TYPE_HOME;
                        if ("companyUrl".equals(item.getKey())) {
                            type = CommonDataKinds.Website.TYPE_WORK;
                        } else if ("otherUrl".equals(item.getKey())) {
                            type = CommonDataKinds.Website.TYPE_OTHER;
                        }

                        ops.add(ContentProviderOperation
                                //第一个参数 URI：Contacts.Data.CONTENT_URI
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id.
                                //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri.
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                //Data的MIMETYPE
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                //TYPE
                                .withValue(ContactsContract.CommonDataKinds.Website.TYPE, type)
                                .withValue(ContactsContract.CommonDataKinds.Website.LABEL, map.get(item.getKey()))
                                .withValue(ContactsContract.CommonDataKinds.Website.DATA, item.getValue()).build());
                    }
                }
                //插入IM消息
                if (instantmsg != null && instantmsg.size() > 0) {
                    for (int i = 0; i < instantmsg.size(); i++) {
                        RolodexItemVo item = instantmsg.get(i);
                        if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                            continue;
                        }
                        // -1 is Im.PROTOCOL_CUSTOM, so every key except "qq" is stored as a custom
                        // protocol named by the mapped label; "qq" uses the built-in PROTOCOL_QQ.
                        int type = -1;
                        if ("qq".equals(item.getKey())) {
                            type = CommonDataKinds.Im.PROTOCOL_QQ;
                        }
                        ops.add(ContentProviderOperation
                                //第一个参数 URI：Contacts.Data.CONTENT_URI
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id.
                                //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri.
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                        rawContactInsertIndex)
                                //Data的MIMETYPE
                                .withValue(ContactsContract.Data.MIMETYPE,
                                        ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                                //TYPE
                                .withValue(ContactsContract.CommonDataKinds.Im.TYPE, CommonDataKinds.Im.TYPE_CUSTOM)
                                .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, type)
                                .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL,
                                        map.get(item.getKey()))
                                .withValue(ContactsContract.CommonDataKinds.Im.LABEL, map.get(item.getKey()))
                                .withValue(ContactsContract.CommonDataKinds.Im.DATA, item.getValue()).build());
                    }
                }

                //插入备注信息
                if (!TextUtils.isEmpty(note)) {
                    // The note is written unchanged as a single Note row.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            //withValueBackReference()第一个参数fieldName为RawContacts.Data.RAW_CONTACT_id.
                            //第二个参数previousResult指定前一个操作的execute()的返回结果中第几个索引的Uri.
                            .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            //Data的MIMETYPE
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note)
                            .build());
                }

                // applyBatch runs all operations in one call, so the raw contact and its data rows
                // are submitted together.
                ContentResolver resolver = context.getContentResolver();
                try {
                    //调用ContentProvider、通过ContentResolver执行所有存储过程
                    resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                    // True is reported only after applyBatch returns without throwing.
                    if (callback != null) {
                        // 记录成功后的状态
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(true);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the batch, such as a SecurityException when contacts
                    // permission is missing, is reported as false.
                    if (callback != null) {
                        AppContext.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(false);
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }
        });

    }
}
