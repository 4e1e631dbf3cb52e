/*
 * Connects a remote meeting-invite service with the local meeting and comment tables. Each write
 * method calls the service first and changes the passed MeetInviteVo and the database only in
 * doOnNext or doOnComplete, so the local copy follows only calls the server accepted. If a local
 * write throws, the stream ends with that error even though the remote call succeeded. Read
 * methods concat a local load with a remote fetch, so a subscriber gets the stored copy first,
 * when one exists, and then the server copy. The server copy is written back to the database
 * before it is emitted. Most returned streams are observed on the main thread through
 * RxTransformers.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.MeetingEntity;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetSignStatusVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.SignMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MeetInviteRepository implements com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository {
    @Override
    public Observable<Long> saveComments(MeetInviteVo vo, ArrayList<MeetingComment> commentVoList) {
        // The invite is created remotely together with its comment list. doOnNext runs saveInvite
        // before the subscriber receives the new id, so when the id arrives the row is already
        // stored locally.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().createMeetingInvite(MeetInviteMapper.INSTANCE.vo2Ace(vo), commentVoList).doOnNext((Long meetingId) -> saveInvite(vo, meetingId));
    }

    /**
     * Stamps the server-assigned id and the current account as creator onto the vo, then inserts
     * it with save. The other write paths in this class use mergeSignMembers instead.
     */
    private static void saveInvite(MeetInviteVo vo, Long meetingId) throws Exception {
        vo.setMeetingId(meetingId);
        vo.setCreatorName(AccountManager.getInstance().getUserName());
        vo.setCreatorUid(AccountManager.getInstance().getUid());
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().save(meetingEntity);
    }

    @Override
    public Completable saveMeetInvite(MeetInviteVo vo) {
        // The local row is updated only if the remote cancelMeetingInvite completes without error.
        // On failure the vo and the database are left unchanged.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().cancelMeetingInvite(vo.getMeetingId()).doOnComplete(() -> markCancelled(vo));
    }

    /**
     * Mutates the caller's vo, setting status to 2, before persisting it. The caller therefore
     * sees the new status too.
     */
    static void markCancelled(MeetInviteVo vo) throws Exception {
        vo.setStatus(2);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable sendMeetInviteReply(MeetInviteVo vo, String signCode) {
        // The sign code is passed through to refuseMeetingInvite. After it completes, the local
        // row records this user's personStatus as 3.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().refuseMeetingInvite(vo.getMeetingId(), signCode)
                .doOnComplete(() -> markPersonDeclined(vo));
    }

    static void markPersonDeclined(MeetInviteVo vo) throws Exception {
        vo.setPersonStatus(3);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable deleteMeetInvite(long meetingId) {
        // Deletes remotely first, then drops the local row on completion. If the remote call
        // fails, the local copy stays.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().deleteMeetingInvite(meetingId).doOnComplete(() -> deleteMeeting(meetingId));
    }

    static void deleteMeeting(long meetingId) throws Exception {
        DbManager.getInstance().meetingDao().deleteMeeting(meetingId);
    }

    @Override
    public Observable<MeetInviteVo> getMeetInvite(long meetingId) {
        // concat subscribes to the remote fetch only after the local load completes. When no row
        // is stored, the filter in loadLocalInvite drops the null entity and only the server copy
        // is emitted.
        return Observable.concat(loadLocalInvite(meetingId), fetchInvite(meetingId));
    }

    @Override
    public Observable<MeetCommentsVo> getMeetComments(long meetingId, long commentId, int limit) {
        // The stored comments are emitted before the server page. The local query passes 1 where
        // the remote call passes limit.
        return Observable.concat(DbManager.getInstance().commentDao().loadComments(meetingId, commentId, 1).compose(RxTransformers.observeMainTransformer()), com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().getComments(meetingId, commentId, limit).compose(RxTransformers.observeMainTransformer()));
    }

    @Override
    public Observable<MeetInviteVoAndCommentsVo> getMeetInviteAndComments(long meetingId, int limit) {
        // Emits the stored invite-plus-comments pair first and then the server pair, in that
        // order.
        return Observable.concat(loadInviteWithComments(meetingId, limit), fetchInviteWithComments(meetingId, limit));
    }

    private Observable<MeetInviteVoAndCommentsVo> fetchInviteWithComments(long meetingId, int limit) {
        // zip pairs the first fetched invite with the first comment page, starting from comment id
        // 0. It emits only as many results as the shorter source provides. Both sources run on the
        // io scheduler and results are observed on main.
        return Observable.zip(fetchInvite(meetingId).compose(RxTransformers.ioTransformer()), com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().getComments(meetingId, 0, limit).compose(RxTransformers.ioTransformer()), MeetInviteAndCommentsMerger.getInstance()).compose(RxTransformers.observeMainTransformer());
    }

    private Observable<MeetInviteVoAndCommentsVo> loadInviteWithComments(long meetingId, int limit) {
        // If no meeting row is stored, loadLocalInvite emits nothing. zip then emits nothing, and
        // the concat in getMeetInviteAndComments moves straight on to the server pair.
        return Observable.zip(loadLocalInvite(meetingId).compose(RxTransformers.ioTransformer()), DbManager.getInstance().commentDao().loadComments(meetingId, 0, 1).compose(RxTransformers.ioTransformer()), MeetInviteAndCommentsJoiner.getInstance()).compose(RxTransformers.observeMainTransformer());
    }

    private Observable<MeetInviteVo> fetchInvite(long meetingId) {
        // Each detail the server returns is converted and stored by saveFetchedInvite before it
        // reaches the subscriber.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().getMeetingInviteDetail(meetingId).map((MeetingInviteInfo meetingInviteInfo) -> saveFetchedInvite(meetingId, meetingInviteInfo)).compose(RxTransformers.observeMainTransformer());
    }

    static MeetInviteVo saveFetchedInvite(long meetingId, MeetingInviteInfo meetingInviteInfo) throws Exception {
        // The meeting id is set from the argument, not from the server payload.
        MeetInviteVo meetInviteVo = MeetInviteMapper.INSTANCE.ace2Vo(meetingInviteInfo);
        meetInviteVo.setMeetingId(meetingId);
        // keep the big-sign flag of the stored copy
        MeetingEntity meetingEntity = DbManager.getInstance().meetingDao().find(meetingId);
        meetInviteVo.setBigSignUped(null != meetingEntity ? meetingEntity.getBigSignUped() : false);
        // The merged row is written before the vo is returned. Any later local load therefore sees
        // the server data together with the preserved big-sign flag.
        DbManager.getInstance().meetingDao().mergeSignMembers(MeetInviteMapper.INSTANCE.vo2Db(meetInviteVo));
        return meetInviteVo;
    }

    private Observable<MeetInviteVo> loadLocalInvite(long meetingId) {
        // Null entities are filtered out before mapping, so db2Vo never receives null.
        return DbManager.getInstance().meetingDao().load(meetingId).filter((MeetingEntity meetingEntity) -> isEntityPresent(meetingEntity)).map((MeetingEntity meetingEntity) -> entityToVo(meetingEntity)).compose(RxTransformers.observeMainTransformer());
    }

    static boolean isEntityPresent(MeetingEntity meetingEntity) throws Exception {
        return meetingEntity != null;
    }

    private static MeetInviteVo entityToVo(MeetingEntity meetingEntity) throws Exception {
        return MeetInviteMapper.INSTANCE.db2Vo(meetingEntity);
    }

    @Override
    public Completable setMeetInviteAccepted(MeetInviteVo vo, boolean accepted) {
        // The accepted flag goes to modifyMeetingInvite with the mapped vo. On completion the vo
        // is stored unchanged by saveVo.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().modifyMeetingInvite(vo.getMeetingId(), MeetInviteMapper.INSTANCE.vo2Ace(vo), accepted).doOnComplete(() -> saveVo(vo));
    }

    /**
     * Persists the vo as given, without changing any field.
     */
    static void saveVo(MeetInviteVo vo) throws Exception {
        DbManager.getInstance().meetingDao().mergeSignMembers(MeetInviteMapper.INSTANCE.vo2Db(vo));
    }

    @Override
    public Completable cancelMeetInvite(MeetInviteVo vo) {
        // Calls openRemind. Only on completion is personRemind set to true locally.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().openRemind(vo.getMeetingId()).doOnComplete(() -> markPersonRemindOn(vo));
    }

    static void markPersonRemindOn(MeetInviteVo vo) throws Exception {
        vo.setPersonRemind(true);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable acceptMeetInvite(MeetInviteVo vo) {
        // Calls closeRemind. Only on completion is personRemind set to false locally.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().closeRemind(vo.getMeetingId()).doOnComplete(() -> markPersonRemindOff(vo));
    }

    static void markPersonRemindOff(MeetInviteVo vo) throws Exception {
        vo.setPersonRemind(false);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable rejectMeetInvite(MeetInviteVo vo) {
        // The sign code returned by openSignModel is applied to the vo and the database before
        // completion.
        return Completable.fromObservable(com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().openSignModel(vo.getMeetingId())
                .doOnNext((String signCode) -> signWithCode(vo, signCode)));
    }

    /**
     * Runs once for each sign code emitted by openSignModel. signs and signType are both set to 1.
     */
    private static void signWithCode(MeetInviteVo vo, String signCode) throws Exception {
        // signModel 1 marks signing as open; closeSignModel later sets 2.
        vo.setSignModel(1);
        vo.setSigns(1);
        vo.setSignType(1);
        vo.setSignCode(signCode);
        // A fresh one-entry list replaces the vo's member list instead of adding to it. It holds
        // the current user, stamped with server time, so any members already on the vo are dropped
        // from the stored row.
        List<SignMemberVo> list = new ArrayList<>();
        SignMemberVo signMemberVo = new SignMemberVo();
        signMemberVo.setUid(AccountManager.getInstance().getUid());
        signMemberVo.setName(AccountManager.getInstance().getUserName());
        signMemberVo.setSignTime(AccountManager.getInstance().getServerTime());
        list.add(signMemberVo);
        vo.setSignMemberList(list);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable finishMeetInvite(MeetInviteVo vo) {
        // closeSignModel must complete before signModel is changed locally.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().closeSignModel(vo.getMeetingId()).doOnComplete(() -> updateSignModel(vo));
    }

    static void updateSignModel(MeetInviteVo vo) throws Exception {
        vo.setSignModel(2);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Completable archiveMeetInvite(MeetInviteVo vo) {
        // The whole vo is sent to signMeetingInvite. Only on completion is sign set to true and
        // the row merged.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().signMeetingInvite(vo).doOnComplete(() -> markSigned(vo));
    }

    static void markSigned(MeetInviteVo vo) throws Exception {
        vo.setSign(true);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }

    @Override
    public Observable<MeetInviteVo> refreshMeetInvite(MeetInviteVo vo) {
        // The local copy is emitted first. After it, the server sign status is applied to the
        // passed vo, not to the loaded one.
        return Observable.concat(loadLocalInvite(vo.getMeetingId()), loadSignStatus(vo));
    }

    private Observable<MeetInviteVo> loadSignStatus(MeetInviteVo vo) {
        // Each status result from the server updates the caller's vo and the stored row before it
        // is emitted on the main thread.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().getSignStatus(vo.getMeetingId())
                .map((MeetSignStatusVo status) -> applySignStatus(vo, status))
                .compose(RxTransformers.observeMainTransformer());
    }

    /**
     * Builds both member lists by wrapping each MeetingSignMember in a SignMemberVo. A null or
     * empty server list becomes null, not an empty list. For example, 3 signed and 0 unsigned
     * members give a 3-element list and null.
     */
    private static MeetInviteVo applySignStatus(MeetInviteVo vo, MeetSignStatusVo status) throws Exception {
        List<SignMemberVo> signMemberVoList = null;
        if (!CollectionUtils.isEmpty(status.signMembers)) {
            signMemberVoList = new ArrayList<>(status.signMembers.size());
            for (MeetingSignMember signMember : status.signMembers) {
                SignMemberVo signMemberVo = new SignMemberVo(signMember);
                signMemberVoList.add(signMemberVo);
            }
        }

        List<SignMemberVo> noSignMemberVoList = null;
        if (!CollectionUtils.isEmpty(status.unsignMembers)) {
            noSignMemberVoList = new ArrayList<>(status.unsignMembers.size());
            for (MeetingSignMember signMember : status.unsignMembers) {
                SignMemberVo signMemberVo = new SignMemberVo(signMember);
                noSignMemberVoList.add(signMemberVo);
            }
        }
        // Both setters run even when a list is null, so the previous values on the vo are always
        // overwritten.
        vo.setSignMemberList(signMemberVoList);
        vo.setUnsignMemberList(noSignMemberVoList);
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        // saveSignMembers writes just the two member lists onto the stored row.
        DbManager.getInstance().meetingDao().saveSignMembers(meetingEntity);
        // Returns the same vo instance it received, now mutated, so every holder of that vo sees
        // the new lists.
        return vo;
    }

    @Override
    public Observable<Long> saveComment(CommentVO commentVO) {
        // The comment's task id is used as the meeting id.
        long meetingId = commentVO.getTaskId();
        MeetingComment comment = MeetInviteMapper.INSTANCE.commentVoToAce(commentVO);
        // The returned id comes straight from the server, and nothing is written to the local
        // comment table here.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().addComment(meetingId, comment);
    }

    @Override
    public Observable<Integer> getMeetInviteCount(long uid, long meetingId) {
        // deleteComment takes uid before meetingId. insertFirstCommentRecord takes meetingId
        // first, so the lambda reorders the two arguments.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().deleteComment(uid, meetingId)
                .doOnNext((Integer count) -> insertFirstCommentRecord(meetingId, uid, count));
    }

    /**
     * Any count other than 0 leaves the local comments untouched. A null count would fail when the
     * Integer is unboxed for the comparison.
     */
    static void insertFirstCommentRecord(long meetingId, long uid, Integer count) throws Exception {
        // On success (count 0) the deleted comment is dropped from the local copy too.
        if (count == 0) {
            DbManager.getInstance().commentDao().deleteComments(meetingId, uid, 1);
        }
    }

    @Override
    public Completable removeMeetInvite(MeetInviteVo vo) {
        // After sendPrompt, the remind-again time is stamped with server time, not device time.
        return com.belrebex.qoffice.biz.workbench.memo.services.MeetingInviteRepository.getInstance().sendPrompt(vo.getMeetingId()).doOnComplete(() -> updateRemindAgainTime(vo));
    }

    /**
     * The remind-again time is set on the caller's vo and then merged into the stored row.
     */
    static void updateRemindAgainTime(MeetInviteVo vo) throws Exception {
        vo.setRemindAgainTime(AccountManager.getInstance().getServerTime());
        MeetingEntity meetingEntity = MeetInviteMapper.INSTANCE.vo2Db(vo);
        DbManager.getInstance().meetingDao().mergeSignMembers(meetingEntity);
    }
}
