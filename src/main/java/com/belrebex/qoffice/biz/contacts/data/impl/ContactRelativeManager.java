/*
 * Connects cloud contact backup, the public service directory and organization key sync to their
 * remote clients and local stores. The contact calls first turn each CloudContactVo into a UTF-8
 * JSON blob indexed by its contact id. They then call PhoneContactsClient asynchronously and, on
 * success, post the listener call to the main handler; get and delete also mirror the result in
 * the contact DAO first. Public services are read from the database and fetched from ServiceClient
 * only when that table is empty, with a stored version number gating the refresh. Org key requests
 * store returned keys in AccountManager and the key DAO, then re-decrypt conversation previews.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.aace.model.ServiceListResponse;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.volley.Response;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.net.service.ServiceClient;
import com.belrebex.core.net.service.ServiceInfo;
import com.belrebex.core.search.SearchIndex;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.phonecontacts.DelUserAllPhoneDataCallback;
import com.belrebex.protocol.phonecontacts.DelUserPhoneDataCallback;
import com.belrebex.protocol.phonecontacts.GetUserPhoneDataCallback;
import com.belrebex.protocol.phonecontacts.PhoneContactsClient;
import com.belrebex.protocol.phonecontacts.SetUserPhoneDataCallback;
import com.belrebex.protocol.phonecontacts.UserPhoneInfo;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.cloudcontact.BackupContactManager;
import com.belrebex.qoffice.biz.contacts.data.IContactRelativeManager;
import com.belrebex.qoffice.biz.contacts.data.request.AesKeyRequest;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationDataImpl;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * isThereInternetConnection, used by syncPublicServicePhone, is inherited from NetworkChecker.
 */
public class ContactRelativeManager extends NetworkChecker implements IContactRelativeManager {

    @Override
    public void setUserPhoneData(List<CloudContactVo> contacts, final DataListener<Void> callback) {
        Gson gson = new Gson();

        ArrayList<UserPhoneInfo> infos = new ArrayList<>();
        for (CloudContactVo vo : contacts) {
            UserPhoneInfo info = new UserPhoneInfo();
            // The long contactId is narrowed to int, so ids outside the int range wrap;
            // getUserPhoneData returns this index as contactId.
            info.setIndex((int) vo.contactId);
            JSONObject jo = new JSONObject();
            try {
                // Appending "" turns a null name into the text "null" rather than leaving the key
                // out.
                jo.put("username", vo.name + "");
                if (vo.number != null)
                    jo.put("phonesary", gson.toJson(vo.number));
                if (vo.email != null)
                    jo.put("emailsaddress", gson.toJson(vo.email));
                // JSONObject.put with a null value removes the key, so missing location, company,
                // job or sort key are simply absent from the blob.
                jo.put("location", vo.location);
                jo.put("companyname", vo.company);
                jo.put("jobtitle", vo.job);
                jo.put("sortkey", vo.sortKey);
            } catch (JSONException e) {
                // A failed put leaves the keys added so far, and that partial object is still
                // encoded and sent.
                e.printStackTrace();
            }
            try {
                // The key names written here are the exact ones getUserPhoneData reads back.
                info.setData(jo.toString().getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            infos.add(info);
        }
        PhoneContactsClient.get().async_setUserPhoneData(infos, new SetUserPhoneDataCallback() {
            @Override
            protected void process(int i) {
                if (ErrorCodeUtil.handleContactsError(i, callback)) {
                    // Posting to the main handler makes the listener run on the main thread
                    // whatever thread the client callback uses.
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getUserPhoneData(final DataListener<List<CloudContactVo>> callback) {
        PhoneContactsClient.get().async_getUserPhoneData(new GetUserPhoneDataCallback() {

            @Override
            protected void process(int i, final ArrayList<UserPhoneInfo> infos) {
                if (ErrorCodeUtil.handleContactsError(i, callback)) {
                    Gson gson = new Gson();
                    final List<CloudContactVo> cloudContactVoList = new ArrayList<>();
                    for (UserPhoneInfo info : infos) {
                        CloudContactVo vo = new CloudContactVo();
                        try {
                            // If the bytes are not valid JSON, the outer catch runs before
                            // contactId is set, and the contact keeps its default id.
                            JSONObject jo = new JSONObject(new String(info.getData(), "UTF-8"));
                            vo.contactId = info.getIndex();
                            try {
                                vo.name = jo.getString("username");
                            } catch (JSONException e) {
                            }
                            try {
                                vo.location = jo.getString("location");
                            } catch (JSONException e) {
                            }
                            try {
                                vo.company = jo.getString("companyname");
                            } catch (JSONException e) {
                            }
                            try {
                                vo.job = jo.getString("jobtitle");
                            } catch (JSONException e) {
                            }
                            try {
                                vo.sortKey = jo.getString("sortkey");
                            } catch (JSONException e) {
                            }
                            try {
                                // The TypeToken carries the List<String> element type, which
                                // erasure would otherwise lose, so Gson rebuilds a list of
                                // strings.
                                vo.number = gson.fromJson(jo.getString("phonesary"), new TypeToken<List<String>>() {
                                }.getType());
                            } catch (JSONException e) {
                            }
                            try {
                                vo.email = gson.fromJson(jo.getString("emailsaddress"), new TypeToken<List<String>>() {
                                }.getType());
                            } catch (JSONException e) {
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The contact is kept even when its data could not be parsed
                        cloudContactVoList.add(vo);
                    }
                    // The local contact table is refreshed with the full server list, so the
                    // server copy replaces what was stored.
                    DbManager.getInstance().getContactDao().refresh(cloudContactVoList, null);
                    // BackupContactManager.setPingyinUnitToList runs after the database refresh
                    // and before the list reaches the listener.
                    BackupContactManager.setPingyinUnitToList(cloudContactVoList);
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(cloudContactVoList);
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void delAllUserPhoneData(final DataListener<Void> callback) {
        PhoneContactsClient.get().async_delUserAllPhoneData(new DelUserAllPhoneDataCallback() {
            @Override
            protected void process(int i) {
                // The local table is cleared only after the server confirms, so a failed request
                // leaves local data in place.
                if (ErrorCodeUtil.handleContactsError(i, callback)) {
                    DbManager.getInstance().getContactDao().delAll(null);
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void delUserPhoneData(final ArrayList<Long> index, final DataListener<Void> callback) {
        PhoneContactsClient.get().async_delUserPhoneData(index, new DelUserPhoneDataCallback() {
            @Override
            protected void process(int i) {
                if (ErrorCodeUtil.handleContactsError(i, callback)) {
                    // The same index ids are removed locally, keeping the local table matched to
                    // the server after a successful delete.
                    DbManager.getInstance().getContactDao().delById(index, null);
                    AppContext.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<List<ServiceVO>> syncPublicServicePhone() {
        return Observable.<List<ServiceVO>>create(emitter -> {
            if (isThereInternetConnection()) {
                // The stored version is sent with the request so the server can tell what the
                // client already holds.
                int serviceVersion = PrefsStore.getInstance().getInt("serviceversion");
                ServiceListResponse serviceListResponse = new ServiceListResponse();
                ArrayList<ServiceInfo> serviceInfos = new ArrayList<>();
                int code = ServiceClient.getInstance().fetchServiceList(serviceVersion, serviceListResponse, serviceInfos);
                if (code == 0) {
                    // The new version is saved before the list is checked, so it advances even
                    // when the returned list is empty.
                    PrefsStore.getInstance().putIntNow("serviceversion", serviceListResponse.getVersion());
                    // For example, stored 5 and returned 5 skips the refresh; returned 6 with a
                    // non-empty list refreshes. A returned version of 0 refreshes whenever the
                    // list is non-empty.
                    if ((serviceVersion != serviceListResponse.getVersion() || serviceListResponse.getVersion() == 0) && serviceInfos != null && serviceInfos.size() > 0) {
                        List<ServiceVO> services = new ArrayList<>();
                        for (ServiceInfo info : serviceInfos) {
                            ServiceVO vo = new ServiceVO();
                            vo.setFromNet(info);
                            services.add(vo);
                        }
                        //存数据库
                        DbManager.getInstance().getPublicServiceDao().refreshPublicService(services);
                        // The search index gets the same list as the database, so public service
                        // search matches the stored rows.
                        SearchIndex.instance.getUpdater().updatePublicServices(services);
                        emitter.onNext(services);
                    }
                }
            }
        }).compose(RxTransformers.<List<ServiceVO>>observeMainTransformer());
    }

    @Override
    public void queryPublicServicePhone(final DataListener<List<ServiceVO>> callback) {
        List<ServiceVO> services = DbManager.getInstance().getPublicServiceDao().queryPublicService();
        if (services == null || services.size() <= 0) {//先从数据库查找
            // When the table is empty and the sync emits nothing (offline, error code, unchanged
            // version), the callback is never called.
            syncPublicServicePhone().subscribe(new DisposableObserver<List<ServiceVO>>() {

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    // A sync error is reported as an empty list rather than passed on.
                    callback.onDataReceived(new ArrayList<ServiceVO>());

                }

                @Override
                public void onNext(List<ServiceVO> serviceVOs) {
                    callback.onDataReceived(serviceVOs);
                }
            });
        } else {
            callback.onDataReceived(services);
        }
    }

    @Override
    public void sycOrgKey(final long orgId) {
        String encryptContent = AccountManager.getInstance().getMsgEncryptContent(orgId);
        if (!TextUtils.isEmpty(encryptContent)) {
            AppContext.getInstance().addRequest(new AesKeyRequest(orgId, encryptContent, new Response.Listener<List<OrgKeyVo>>() {
                @Override
                public void onResponse(List<OrgKeyVo> response) {
                    if (response != null && response.size() > 0) {
                        AccountManager.getInstance().addOrgKeys(orgId, response);
                        DbManager.getInstance().getOrgKeyDao().refresh(orgId, response);
                        refresh();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        }
    }

    @Override
    public void getOrgKey(final long orgId, List<Integer> keyIds) {
        String encryptContent = AccountManager.getInstance().getMsgEncryptContent(orgId);
        if (!TextUtils.isEmpty(encryptContent)) {
            // The content is trimmed before the extra parameter is added.
            encryptContent = encryptContent.trim();
            StringBuilder builder = new StringBuilder();
            for (int id : keyIds) {
                // For keyIds [3, 7] the builder holds "3,7," and the subSequence below drops the
                // trailing comma to give "3,7". keyIds must not be empty, since subSequence(0, -1)
                // throws.
                builder.append(id).append(",");
            }
            encryptContent = DensityUtil.withParam(encryptContent, "keyIds", builder.subSequence(0, builder.length() - 1).toString());
            AppContext.getInstance().addRequest(new AesKeyRequest(orgId, encryptContent, new Response.Listener<List<OrgKeyVo>>() {
                @Override
                public void onResponse(List<OrgKeyVo> response) {
                    if (response != null && response.size() > 0) {
                        AccountManager.getInstance().addOrgKeys(orgId, response);
                        DbManager.getInstance().getOrgKeyDao().refresh(orgId, response);
                        refresh();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        }
    }

    /**
     * After new keys arrive, messages already loaded may now be decryptable. The current
     * conversation is republished and each conversation's encrypted last message is decrypted
     * again.
     */
    private void refresh() {
        String cid = ServiceManager.getInstance().getConversationData().getCurrentCid();
        if (!TextUtils.isEmpty(cid)) {
            // The cast requires the current conversation to be a ChatConversationImpl.
            ChatConversationImpl cov = (ChatConversationImpl) ServiceManager.getInstance().getConversationData().getConversation(cid);
            if (cov != null) {
                // An empty EventReceiveMessage is published to make the open conversation re-read
                // its messages with the new keys.
                cov.publishMessages(new EventReceiveMessage());
            }
        }
        List<Conversation> conversations = ServiceManager.getInstance().getConversationData().getConversations();
        List<ChatConversationImpl> cons = null;
        if (conversations != null && conversations.size() > 0) {
            for (Conversation conversation : conversations) {
                MessageVo msg = conversation.getLastMessage();
                if (msg != null && msg instanceof EncMessageVo) {
                    // decryptMessage returns null when the message still cannot be decrypted;
                    // those conversations are left unchanged.
                    MessageVo temp = ChatConversationImpl.decryptMessage(msg);
                    if (temp != null) {
                        // The list is created only on the first success, so saveConversations runs
                        // only when at least one preview changed.
                        if (cons == null) {
                            cons = new ArrayList<>();
                        }
                        ((ChatConversationImpl) conversation).setLastMessage(temp);
                        cons.add(((ChatConversationImpl) conversation));
                    }
                }
            }
            if (cons != null) {
                ServiceManager.getInstance().getConversationData().saveConversations(cons);
            }
        }
    }
}
