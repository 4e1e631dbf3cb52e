/*
 * Declares the contacts operations, with no state or default code of its own. Many names are
 * overloaded and differ in argument and result shape. getPersonDetail has six forms: two return
 * boolean, three call back with a map from String to UserVo lists, and one returns an Observable.
 * queryOrgItems takes either one parent id or a list of them.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contract for organization contacts, departments, admins and contact sync. Results come back in
 * several forms: through DataListener, as Completable, or returned directly.
 */
public interface IContactManager {

    void endTask();

    boolean hasNew();

    Observable<UserVo> getUserInfoForCard(String uid);

    /**
     * The listener is typed Void, so it reports only that the call finished.
     */
    void modifyName(String content, DataListener<Void> callback);

    Observable<List<Long>> getMyDepart(long orgId);

    /**
     * Declares a checked Exception, so each caller must catch or rethrow it.
     */
    void doSync(boolean isUsingCache) throws Exception;

    List<UserVo> queryMailUsersByUids(List<String> uids);

    long queryUserCount(long orgId);

    boolean getPersonDetail(List<UserVo> vos, long orgId);

    /**
     * long uids[] declares the same type as long[].
     */
    void getUnActiveUser(long orgId, long uids[], DataListener<List<UserVo>> callback);

    List<UserVo> getContactsAndFriend(List<Long> uids);

    void storeOrgAdminInfoFormNet();

    void getPersonDetail(final List<UserVo> needSearchList, final DataListener<Map<String, List<UserVo>>> callback);

    void async_setUserFrequentOrgDepartment(UserOrgDepartment frequentOrgDepartment, DataListener<Long> callback);

    void async_checkUserFrequentOrgDepartment(DataListener<Long> callback);

    /**
     * Returns nothing, so the caller gets results only through the passed map or other side
     * effects.
     */
    void queryAllBranchUser(Map<Long, List<UserVo>> branchMap, boolean needsub,long orgId, List<Long> deptId);

    void querySingleBranchUser(Map<BranchVo, List<UserVo>> userMap, List<UserVo> userList, long orgId, BranchVo branchVo);

    void queryBranch(long orgId, long deptId, DataListener<List<BranchVo>> callback);

    boolean getPersonDetail(final List<UserVo> needSearchList, String uid);

    void getPersonDetail(String uid, DataListener<Map<String, List<UserVo>>> callback);


    void queryFreqOrgItems(List<UserOrgDepartment> orgDepartList);

    boolean isFreDepart(long orgId, long deptId);

    Observable<UserVo> getMyInfo(long orgId);

    List<OrgAndBranchVO> getOrgStruct();

    Observable<String> getOrgAddress(long orgId);

    Observable<List<UserVo>> getAllOrgAdminsByOrgId(long orgId, int role);

    Observable<List<Integer>> getMyOrgRole(long orgId);

    void queryOrgItems(long orgId, long parentId, DataListener<EventQueryOrgItems> callback);
    /**
     * Overload of the one above that takes several parent ids in one call.
     */
    void queryOrgItems(long orgId, List<Long> parentId, DataListener<EventQueryOrgItems> callback);

    boolean isMyDepartment(long orgId, long departId, long selfId);

    boolean checkIsMyDepartment(long orgId, long branchId);

    void getUnactivatedUser(final List<UserVo> unKnownUserList, DataListener<List<UserVo>> callback);

    Observable<Boolean> modifyEmail(long orgId, String email);

    List<OrganizationVo> getMyOrg();

    void updataOrgName(long orgId, String name);

    void getInstallSms(String phoneNumber,final DataListener<String> callback);

    /** The user's text messages for the month: (total, left). */
    void getSmsLeft(DataListener<android.util.Pair<Integer, Integer>> callback);

    void sendInstallSms(long orgId, String phoneNumber,final String name, final DataListener<Void> callback);

    /**
     * These Completable methods signal only completion or an error and carry no value.
     */
    Completable addOrgAdmin(long orgId, String name,final String phone, String email, int role, boolean isSendNotice);
    Completable recommendAdmin(String code,long orgId, String phone);
    Completable recommendDeptAdmin(String code,long orgId,long deptId, String phone);
    Completable applyDeptAdmin(long orgId,long deptId, String code);

    Observable<List<UserVo> > getAdminByRole(long orgId, int role, boolean needsub, int displayMode);

    /**
     * Takes ArrayList rather than List, so a caller holding another List type must copy it first;
     * delAdmin does the same for pids.
     */
    Completable checkPhone(ArrayList<Long> orgIdList, String phone, String nationCode, String code);

    /**
     * The admin lookups are scoped by org, by one department or by a list of departments, and each
     * is filtered by an int role.
     */
    Observable<List<UserVo> > getOrgAdminsByOrgId(long orgId, int role);

    Observable<List<UserVo> > getDeptAdminsByDeptId(long orgId, long deptId, int role);

    Observable<List<UserVo> > getDeptAdminsByDeptIds(long orgId, List<Long> deptIds, int role);

    Completable delAdmin(long orgId, ArrayList<String> pids, int role);

    Observable<List<AdminInfo> > getAllAdminInfosByOrgId(long orgId);

    /**
     * Uses boxed Long for orgId and deptId, unlike the long used elsewhere, so a caller can pass
     * null here.
     */
    boolean atDeptAdminScope(Long orgId, Long deptId, List<Long> uperDeptIds);

    Observable<AdminInfo > addAdmins(long orgId, List<AdminInfo> adminInfoList, boolean sendSms);

    void syncContacts(boolean isFirst, TaskCallback callback);

    Observable<List<UserVo>> getPersonDetail(String uid, String orgName);

    Observable<List<Contacts>> getPhoneContacts(ContactsLoader.LoaderType loaderType);

    int getEnterpriseType(long orgId);
    void addFreDepart(BranchVo vo, DataListener<Long> callback);
    void removeFreDepart(BranchVo vo, boolean refresh, DataListener<Long> callback);
    void addMyDepartment(List<BranchVo> list);
    void updateFreDepart(List<OrgAndBranchVO> list);
    List<BranchVo> queryMyDepartments(long orgId, long uid);
    /**
     * Returns a raw List, so callers must cast its elements and get no compile-time type check.
     */
    List getFreqDepartList();

    void recycle();
    void hasLongin(long orgId, DataListener<Boolean> iCheckPass);

    void getPersonDetail(long uid, DataListener<Map<String, List<UserVo>>> callback);

    boolean isUpToMaxSize(long mOrgId, long groupId);

    /** Starts a contacts sync (as syncContacts(false, null)) when subscribed. */
    Completable sync();

    /** The name of the colleague with this uid, from the local contacts ("" when unknown). */
    void getPersonIdByUid(String uid, DataListener<String> callback);
}
