/*
 * Exposes the meeting invitation server operations (create, cancel, refuse, delete, detail,
 * update, reminders, sign-in, comments and prompts) as RxJava Observables and Completables. Each
 * public method only builds a deferred source whose lambda calls a matching "Now" method, so
 * nothing reaches the network until subscription, and each subscription repeats the request. Every
 * "Now" method first asks the inherited connectivity check and does nothing more when it fails,
 * then calls the MeetingInviteClient singleton with out-parameter holders. A status of 0 becomes
 * onNext/onComplete, and any other status becomes an AceException carrying that code. Two
 * operations have side effects beyond the emitter: a successful detail fetch posts an event, and
 * loading the first comment page rewrites the local comment cache.
 */
package com.belrebex.qoffice.biz.workbench.memo.services;

import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CommentEntity;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteClient;
import com.belrebex.protocol.meetinginvite.MeetingInviteDetail;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetSignStatusVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.belrebex.uban.UrlConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class MeetingInviteRepository extends NetworkChecker {
    /**
     * Process-wide instance, created lazily by getInstance and reused for every later call.
     */
    private static MeetingInviteRepository repository;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MeetingInviteRepository() {

    }

    public static MeetingInviteRepository getInstance() {
        if (repository == null) {
            repository = new MeetingInviteRepository();
        }
        return repository;
    }

    /**
     * 创建会议邀请
     */
    public Observable<Long> createMeetingInvite(MeetingInviteDetail detail, ArrayList<MeetingComment> invites) {
        // The lambda captures detail and invites, so changes made to those objects before
        // subscription are what gets sent.
        return Observable.create((ObservableEmitter<Long> emitter) -> createMeetingInviteNow(detail, invites, emitter));
    }

    private void createMeetingInviteNow(MeetingInviteDetail detail, ArrayList invites, ObservableEmitter<Long> emitter)
            throws Exception {
        // The emitter is handed to the inherited check; when it returns false, this method emits
        // nothing itself and makes no server call.
        if (isThereInternetConnection(emitter)) {
            LongResult longResult = new LongResult();
            ArrayList<MeetingComment> list = new ArrayList<>();
            // The caller's user name, current organisation id and the app code are added here, so
            // callers only supply the invite content; on success the client writes the new
            // invite's id into longResult.
            int status = MeetingInviteClient.get().createMeetingInvite(AccountManager.getInstance().getUserName(), AccountManager.getInstance()
                    .getCurrentOrgId(), UrlConfig.appCode, detail, invites, longResult, list);
            if (status == 0) {
                // Emits the single long the server wrote into longResult, read only after a status
                // of 0.
                emitter.onNext(longResult.getValue());
                emitter.onComplete();
            } else {
                // Any nonzero status ends the stream with that code, and no value is emitted.
                emitter.onError(new AceException(status));
            }

        }
    }

    /**
     * 取消会议邀请
     */
    public Completable cancelMeetingInvite(long meetingId) {
        // Completable variant: on success only completion is signalled, with no value.
        return Completable.create((CompletableEmitter emitter) -> cancelMeetingInviteNow(meetingId, emitter));
    }

    final void cancelMeetingInviteNow(long aMeetingId,
                                      CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().cancelMeetingInvite(aMeetingId);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 拒绝会议邀请
     *
     * @param meetingId 会议id
     */
    public Completable refuseMeetingInvite(long meetingId, String reason) {
        return Completable.create((CompletableEmitter emitter) -> refuseMeetingInviteNow(meetingId, reason, emitter));
    }

    final void refuseMeetingInviteNow(long aMeetingId, String reason, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().refuseMeetingInvite(aMeetingId, reason);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }


    /**
     * 删除会议邀请
     *
     * @param meetingId 会议id
     */
    public Completable deleteMeetingInvite(long meetingId) {
        return Completable.create((CompletableEmitter emitter) -> deleteMeetingInviteNow(meetingId, emitter));
    }

    final void deleteMeetingInviteNow(long aMeetingId,
                                      CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().delMeetingInvite(aMeetingId);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 获取会议邀请详情
     */
    public Observable<MeetingInviteInfo> getMeetingInviteDetail(long meetingId) {
        return Observable.create((ObservableEmitter<MeetingInviteInfo> emitter) -> fetchMeetingInviteDetailNow
                (meetingId, emitter));
    }

    final void fetchMeetingInviteDetailNow(long meetingId, ObservableEmitter<MeetingInviteInfo> emitter)
            throws Exception {
        // A fresh MeetingInviteInfo is created per subscription and filled in place by the client
        // call.
        if (isThereInternetConnection(emitter)) {
            MeetingInviteInfo info = new MeetingInviteInfo();
            int status = MeetingInviteClient.get().getMeetingInviteDetail(meetingId, info);
            if (status == 0) {
                emitter.onNext(info);
                emitter.onComplete();
                // Posted only on success and only after onComplete, so subscribers see the stream
                // end before listeners on the default EventBus receive the event.
                EventBus.getDefault().post(new EventWorkbenchRead());
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 更新会议邀请详情
     */
    public Completable modifyMeetingInvite(long meetingId, MeetingInviteDetail rmDetail, boolean
            syncCalendar) {
        // The syncCalendar flag is passed through unchanged to the server update together with the
        // new detail.
        return Completable.create((CompletableEmitter emitter) -> modifyMeetingInviteNow(meetingId, rmDetail,
                syncCalendar, emitter));
    }

    void modifyMeetingInviteNow(long meetingId, MeetingInviteDetail rmDetail, boolean
            syncCalendar, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().modMeetingInviteDetail(meetingId, rmDetail, syncCalendar);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 打开事件提醒
     *
     * @param meetingId 事件id
     */
    public Completable openRemind(long meetingId) {
        return Completable.create((CompletableEmitter emitter) -> openRemindNow(meetingId, emitter));
    }

    final void openRemindNow(long aMeetingId,
                             CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().openRemind(aMeetingId);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 关闭事件提醒
     *
     * @param meetingId 事件id
     */
    public Completable closeRemind(long meetingId) {
        return Completable.create((CompletableEmitter emitter) -> closeRemindNow(meetingId, emitter));
    }

    private void closeRemindNow(long aMeetingId, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().closeRemind(aMeetingId);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 开启签到方式
     */
    public Observable<String> openSignModel(long meetingId) {
        return Observable.create((ObservableEmitter<String> emitter) -> openSignModelNow(meetingId,
                emitter));
    }

    private void openSignModelNow(long aMeetingId, ObservableEmitter<String> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            StringResult res = new StringResult();
            // The server's reply string is collected in res and becomes the single item emitted
            // when the status is 0.
            int status = MeetingInviteClient.get().openSignModel(aMeetingId, 1, res);
            if (status == 0) {
                emitter.onNext(res.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 关闭签到
     */
    public Completable closeSignModel(long meetingId) {
        return Completable.create((CompletableEmitter emitter) -> closeSignModelNow(meetingId, emitter));
    }

    private void closeSignModelNow(long aMeetingId,
                                   CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().closeSignModel(aMeetingId);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 签到
     */
    public Completable signMeetingInvite(MeetInviteVo inviteVo) {
        return Completable.create((CompletableEmitter emitter) -> signMeetingInviteNow(inviteVo, emitter));
    }

    void signMeetingInviteNow(MeetInviteVo inviteVo, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The initial 0 is never used for the result, because one of the two branches below
            // always overwrites it.
            int status = 0;
            // Sign type 1 selects sign-in by code and sends inviteVo's sign code; any other value,
            // for example 2, uses plain sign-in with only the meeting id and the current user
            // name.
            if (inviteVo.getSignType() == 1) {
                status = MeetingInviteClient.get().signMeetingInviteByCode(inviteVo.getMeetingId
                        (), AccountManager
                        .getInstance().getUserName(), inviteVo.getSignCode());
            } else {
                status = MeetingInviteClient.get().signMeetingInvite(inviteVo.getMeetingId(),
                        AccountManager
                                .getInstance().getUserName());
            }
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 获取签到用户列表
     */
    public Observable<MeetSignStatusVo> getSignStatus(long meetingId) {
        return Observable.create((ObservableEmitter<MeetSignStatusVo> emitter) -> getSignedUsersNow(meetingId, emitter));
    }

    private void getSignedUsersNow(long aMeetingId, ObservableEmitter<MeetSignStatusVo> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<MeetingSignMember> signedList = new ArrayList<>();
            ArrayList<MeetingSignMember> unsignedUsers = new ArrayList<>();
            // The client fills both lists in place; they are read only when the status is 0.
            int status = MeetingInviteClient.get().getSignedUsers(aMeetingId, signedList,
                    unsignedUsers);
            if (status == 0) {
                // Both lists go into one MeetSignStatusVo, so a subscriber receives signed and
                // unsigned members in a single emission.
                MeetSignStatusVo statusVo = new MeetSignStatusVo(signedList, unsignedUsers);
                emitter.onNext(statusVo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 添加评论
     */
    public Observable<Long> addComment(long meetingId, MeetingComment comment) {
        return Observable.create((ObservableEmitter<Long> emitter) -> addCommentNow(meetingId, comment, emitter));
    }

    void addCommentNow(long aMeetingId, MeetingComment comment, ObservableEmitter<Long> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            LongResult longResult = new LongResult();
            // The server's id for the new comment arrives in longResult and is emitted as the only
            // item.
            int status = MeetingInviteClient.get().addMeetingInviteComment(aMeetingId, comment,
                    longResult);
            if (status == 0) {
                emitter.onNext(longResult.getValue());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }

    /**
     * 获取评论列表
     */
    public Observable<MeetCommentsVo> getComments(long meetingId, long cid, int size) {
        return Observable.create((ObservableEmitter<MeetCommentsVo> emitter) -> getCommentsNow(meetingId, cid, size,
                emitter));
    }

    /**
     * cid and size are passed straight to the server as the paging position and page size.
     */
    final void getCommentsNow(long aMeetingId, long cid, int size, ObservableEmitter<MeetCommentsVo> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            ArrayList<MeetingComment> arrayList = new ArrayList<>();
            ConnectResult res = new ConnectResult();
            int status = MeetingInviteClient.get().getComments(aMeetingId, cid, size, arrayList,
                    res);
            if (status == 0) {
                MeetCommentsVo commentsVo = null;
                // cid 0 is the only case that touches the database: the fetched comments are
                // mapped to entities and replace the cached rows for this meeting, using the same
                // value 1 for both mapping and replacement. With a nonzero cid, for example 57,
                // the VO gets true as its third argument and the cache is left as it was.
                if (cid == 0) {
                    commentsVo = new MeetCommentsVo(arrayList, res.getValue(), false);
                    // The mapping and the replacement run before onNext, so subscribers only
                    // receive the page after the cache has been rewritten.
                    List<CommentEntity> dbList = MeetInviteMapper.INSTANCE.commentAcesToDBs(arrayList, aMeetingId, 1);
                    DbManager.getInstance().getMeetingCommentDao().replaceComments(dbList,
                            aMeetingId, 1);
                } else {
                    commentsVo = new MeetCommentsVo(arrayList, res.getValue(), true);
                }
                emitter.onNext(commentsVo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }

    }

    /**
     * 删除评论
     */
    public Observable<Integer> deleteComment(long meetingId, long cid) {
        return Observable.create((ObservableEmitter<Integer> emitter) -> deleteCommentNow(meetingId, cid, emitter));
    }

    void deleteCommentNow(long aMeetingId, long cid, ObservableEmitter<Integer> emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            int status = MeetingInviteClient.get().delComment(aMeetingId, cid);
            if (status == 0) {
                // Emits the status, which at this point is always 0.
                emitter.onNext(status);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }

        }
    }

    /**
     * 发送提醒
     */
    public Completable sendPrompt(long meetingId) {
        return Completable.create((CompletableEmitter emitter) -> sendPromptNow(meetingId, emitter));
    }

    final void sendPromptNow(long aMeetingId, CompletableEmitter emitter)
            throws Exception {
        if (isThereInternetConnection(emitter)) {
            // The second argument 3 is a fixed value and is not supplied by the caller.
            int status = MeetingInviteClient.get().sendPrompt(aMeetingId, 3);
            if (status == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(status));
            }
        }
    }
}
