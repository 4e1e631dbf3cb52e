/*
 * Saves a meeting invite from a create or edit screen as a chain of asynchronous steps: book or
 * release a room, on create upload pending attachments and build one comment, cache member mail
 * addresses, upload a local voice recording if there is one, save through the meeting-invite
 * repository, then mail the members. createMeeting and editMeeting start the chain, and each step
 * starts the next from its success callback. A failed booking, upload or save mostly ends in
 * view.hideLoading and an error message. addressByUid is written by the caching step and read by
 * the mailing step of the same chain, and detach cancels tracked steps and drops the view.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.text.TextUtils;

import com.fsck.k9.mail.Address;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.protocol.meetinginvite.MeetingAttachment;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.belrebex.uban.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view passed in must also be an Android Context, because the mail texts, the voice file path
 * and the upload callback all cast it to Context.
 */
public class CreateOrEditMeetPresenter {

    /**
     * Set to null by detach. The callbacks of the tracked steps use it without a check and rely on
     * being disposed first, while the untracked voice upload callback checks it for null instead.
     */
    MeetRemindContract.View view;

    private MeetInviteRepository meetInviteApi;
    /**
     * User id passed to the meeting-room API calls; the booking owner and the comment author come
     * from AccountManager instead.
     */
    private long uid;
    /**
     * Holds every subscription the presenter makes itself, but not the voice upload callback, so
     * detach can cancel them.
     */
    private CompositeDisposable disposables;
    /**
     * Member uid mapped to mail address. It is refilled by cacheMailAddresses before each save and
     * read by sendMailNotification once the save succeeds, and entries stay until the next refill.
     */
    private Map<Long, Address> addressByUid = new HashMap<>();

    public CreateOrEditMeetPresenter(MeetRemindContract.View view, long uid) {
        this.view = view;
        this.uid = uid;

        meetInviteApi = AppContext.getAppComponent().getMeetInviteRepository();

        disposables = RxUtils.newCompositeDisposable(disposables);
    }


    /**
     * Call when the view goes away: tracked steps of a chain in flight are cancelled, and a
     * running voice upload stops at its null check on view.
     */
    public void detach() {
        RxUtils.disposeAll(disposables);
        view = null;
    }

    /**
     * Clearing first keeps addresses cached for an earlier save from receiving this save's mail.
     */
    private void cacheMailAddresses(List<MeetInviteMemberVo> members) {
        addressByUid.clear();
        addressByUid.putAll(MeetInviteUtils.collectMemberEmails(members));
    }

    /**
     * Resolves remote URLs for the attachments, then maps the whole list, uploaded or not, to
     * protocol attachments. It emits that list once, or emits nothing when there are neither
     * attachments nor text, in which case the caller only sees completion.
     */
    public Observable<List<MeetingAttachment>> uploadAttachments(List<AttachmentVO> list, String content) {
        if (CollectionUtils.isEmpty(list) && TextUtils.isEmpty(content)) {
            return Observable.empty();
        }

        // An attachment needs uploading only when its source is 1 and it has no original URL yet;
        // the others keep the URL they already have.
        List<AttachmentVO> needUpload = new ArrayList<>();
        for (AttachmentVO vo : list) {
            if (vo.getSource()== 1 && (vo.getOriginalUrl() == null || vo.getOriginalUrl().length() == 0)) {
                needUpload.add(vo);
            }
        }
        if (!CollectionUtils.isEmpty(needUpload)) {
            List<Observable<String>> obs = new ArrayList<>();
            for (int i = 0; i < needUpload.size(); i++) {
                AttachmentVO vo = needUpload.get(i);
                obs.add(AppContext.getAppComponent().getUploadService().fetchFileUrl(vo.getLocalPath()));
            }
            // zip waits for one URL from every upload and combines them in source order, so
            // paths[i] belongs to needUpload.get(i), and any failed upload fails the whole result.
            // The URLs are written into the same AttachmentVO objects that list holds, so the
            // mapping below sees them.
            return Observable.zip(obs, (Object[] paths) -> {
                for (int i = 0; i < obs.size(); i++) {
                    needUpload.get(i).setOriginalUrl(((String) paths[i]));
                }
                return MeetInviteMapper.INSTANCE.getFiles(list);
            });
        } else {
            // With nothing to upload, the mapped list is emitted once and the source completes,
            // giving the caller the same onNext-then-onComplete shape as the zip path.
            return Observable.create((ObservableEmitter<List<MeetingAttachment>> e) -> {
                e.onNext(MeetInviteMapper.INSTANCE.getFiles(list));
                e.onComplete();
            });
        }
    }

    /**
     * Create path between the attachment upload and the save: caches member addresses when mail is
     * wanted, then continues with handleVoiceAndSave in create mode (type 1).
     */
    private void pushMailMembersAndSave(final MeetInviteVo meetInvite, final ArrayList<MeetingComment> comments) {
        disposables.add(Completable.create((CompletableEmitter e) -> {
            // Failures while collecting addresses are swallowed so that the meeting is still
            // saved; the mail step then works from whatever the map holds.
            try {
                if (meetInvite.isPushMail()) {
                    cacheMailAddresses(meetInvite.getMembers());
                }
            } catch (Exception e1) {
                // ignore
            }
            e.onComplete();
        }).compose(RxTransformers.completableTransformer()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                handleVoiceAndSave(meetInvite, comments, 1, null);
            }

            @Override
            public void onError(Throwable e) {
                // ignore
            }
        }));
    }

    /**
     * Books the chosen room, then hands off to uploadFilesThenComment. A null choiceVo clears the
     * room id instead of booking.
     */
    public void createMeeting(final MeetInviteVo meetInvite, List<AttachmentVO> attachments, String content, final RoomChoiceVo choiceVo) {
        view.showLoading();

        // 1. 如果选择了会议室, 先申请会议室(如果会议室资源锁住, 不允许创建会议);
        // 2. 上传附件;
        // 3. 会议创建, 发邮件通知
        disposables.add(bookMeetingRoom(meetInvite, choiceVo)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        uploadFilesThenComment(meetInvite, attachments, content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> handleBookError(choiceVo, meetInvite, attachments, content, code, msg));
                    }

                    final void handleBookError(RoomChoiceVo choiceVo, MeetInviteVo meetInvite, List attachments, String content, Integer code, String msg) {
                        // The four listed codes go to the view through onBookError and stop the
                        // save. Any other failure also stops it, unless the choice was type 4:
                        // then the meeting is still created, and the room id keeps its earlier
                        // value because doOnComplete did not run.
                        if (code.intValue() == 1302 || code.intValue() == 1303 || code.intValue() == 1305 || code.intValue() == 1306) {
                            view.hideLoading();
                            view.onBookError(code, msg);
                        } else {
                            if (choiceVo.getType() == 4) {
                                uploadFilesThenComment(meetInvite, attachments, content);
                            } else {
                                view.hideLoading();
                                view.showError(msg);
                            }
                        }
                    }
                }));
    }

    /**
     * Turns the uploaded files and the text into comments, then continues with
     * pushMailMembersAndSave from onComplete, which runs after onNext.
     */
    private void uploadFilesThenComment(MeetInviteVo meetInvite, List<AttachmentVO> attachments, String content) {
        disposables.add(uploadAttachments(attachments, content)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver() {
                    // Stays null when uploadAttachments emits nothing (no files and no text), so
                    // the save receives a null comment list.
                    ArrayList<MeetingComment> comments = null;

                    @Override
                    public void onNext(Object files) {
                        buildComment((List) files);
                    }

                    // Builds exactly one comment. It is authored by the signed-in user, stamped
                    // with the current time, and carries the text and all mapped attachments.
                    public void buildComment(List<MeetingAttachment> files) {
                        comments = new ArrayList<>();
                        MeetingComment c = new MeetingComment();
                        c.setContent(content);
                        c.setFiles((ArrayList<MeetingAttachment>) files);
                        MeetingSignMember signMember = new MeetingSignMember();
                        signMember.setUid(AccountManager.getInstance().getUid());
                        signMember.setName(AccountManager.getInstance().getUserName());
                        c.setFromUser(signMember);
                        c.setCommentTime(System.currentTimeMillis());
                        comments.add(c);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showSaveError(code, msg));
                    }

                    final void showSaveError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }

                    @Override
                    public void onComplete() {
                        pushMailMembersAndSave(meetInvite, comments);
                    }
                }));
    }

    /**
     * Uses the same room booking and error rules as createMeeting but has no attachment or comment
     * step. oldMeetInvite is the invite as it was before editing and is needed later to find
     * removed members and detect changes.
     */
    public void editMeeting(final MeetInviteVo meetInvite, final MeetInviteVo oldMeetInvite, final RoomChoiceVo choiceVo) {
        view.showLoading();

        disposables.add(bookMeetingRoom(meetInvite, choiceVo)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        syncEditedMembers(meetInvite, oldMeetInvite);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> handleEditBookError(choiceVo, meetInvite, oldMeetInvite, code, msg));
                    }

                    final void handleEditBookError(RoomChoiceVo choiceVo, MeetInviteVo meetInvite, MeetInviteVo oldMeetInvite, Integer code, String msg) {
                        if (code.intValue() == 1302 || code.intValue() == 1303 || code.intValue() == 1305 || code.intValue() == 1306) {
                            view.hideLoading();
                            view.onBookError(code, msg);
                        } else {
                            if (choiceVo.getType() == 4) {
                                syncEditedMembers(meetInvite, oldMeetInvite);
                            } else {
                                view.hideLoading();
                                view.showError(msg);
                            }
                        }
                    }
                }));
    }

    /**
     * Caches addresses for the union of new and old members so that removed members can still be
     * mailed, then continues with handleVoiceAndSave in edit mode (type 2).
     */
    private void syncEditedMembers(final MeetInviteVo meetInvite, final MeetInviteVo oldMeetInvite) {
        disposables.add(Completable.create((CompletableEmitter e) -> {
            try {
                if (meetInvite.isPushMail()) {
                    List<MeetInviteMemberVo> all = new ArrayList<>(meetInvite.getMembers());
                    // 删除的成员
                    for (MeetInviteMemberVo member : oldMeetInvite.getMembers()) {
                        // contains relies on MeetInviteMemberVo equality, so an old member equal
                        // to a current one is not added twice.
                        if (!all.contains(member)) {
                            all.add(member);
                        }
                    }
                    cacheMailAddresses(all);
                }
            } catch (Exception e1) {
                // ignore
            }
            e.onComplete();
        }).compose(RxTransformers.completableTransformer()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                handleVoiceAndSave(meetInvite, null, 2, oldMeetInvite);
            }

            @Override
            public void onError(Throwable e) {
                // ignore
            }
        }));
    }

    /**
     * Returns the room step as a Completable that also stores the resulting room id on meetInvite.
     * No choice stores 0. Type 4 calls removeBookRoom for the booking in choiceVo and stores its
     * bid. Any other type saves a new booking for the chosen room over the meeting's begin and end
     * times and stores the returned id.
     */
    private Completable bookMeetingRoom(final MeetInviteVo meetInvite, RoomChoiceVo choiceVo) {
        if (choiceVo == null) {
            return Completable.create(e -> clearMeetingRoom(meetInvite, e));
        }

        if (choiceVo.getType() == 4) {
            final MyBookRoomVo myBookRoomVo = choiceVo.getMyBookRoomVo();
            // doOnComplete runs only on success, so a failed call leaves meetingRoomId unchanged.
            return AppContext.getAppComponent().getMeetingRoomApi().removeBookRoom(uid, myBookRoomVo.getBid())
                    .doOnComplete(() -> setMeetingRoomFromBooking(meetInvite, myBookRoomVo));
        } else {
            RoomVo roomVo = choiceVo.getRoomVo();
            BookRoomVo bookRoomVo = new BookRoomVo();
            bookRoomVo.setRoomId(roomVo.getRoomId());
            bookRoomVo.setRoomName(roomVo.getName());
            bookRoomVo.setUid(AccountManager.getInstance().getUid());
            bookRoomVo.setUserName(AccountManager.getInstance().getUserName());
            bookRoomVo.setBeginTime(meetInvite.getBeginTime());
            bookRoomVo.setEndTime(meetInvite.getEndTime());
            bookRoomVo.setIsPushed(true);
            return AppContext.getAppComponent().getMeetingRoomApi().saveBookRoom(uid, bookRoomVo)
                    .flatMapCompletable(id -> applyMeetingRoomId(meetInvite, id));
        }
    }

    /**
     * Used when no room was chosen; it completes at once, so the chain goes straight on.
     */
    static void clearMeetingRoom(MeetInviteVo meetInvite, CompletableEmitter e) throws Exception {
        meetInvite.setMeetingRoomId(0L);
        e.onComplete();
    }

    static void setMeetingRoomFromBooking(MeetInviteVo meetInvite, MyBookRoomVo bookRoomVo) throws Exception {
        meetInvite.setMeetingRoomId(bookRoomVo.getBid());
    }

    /**
     * Stores the id returned by saveBookRoom, then hands the chain on to the completable from
     * RxTransformers.runnableCompletable.
     */
    static CompletableSource applyMeetingRoomId(MeetInviteVo meetInvite, Long meetingId) throws Exception {
        meetInvite.setMeetingRoomId(meetingId);
        return RxTransformers.runnableCompletable();
    }

    /**
     * Last step before saving: type 1 saves the new meeting through sendComments with the built
     * comments, and any other type saves the edit through updateMeeting with oldMeetInvite. A
     * voiceUrl that is non-empty and does not start with http is treated as a local path and
     * uploaded first. Example: after a local recording is uploaded, the file is renamed inside the
     * app files directory to the MD5 of the returned URL, and voiceUrl becomes that URL.
     */
    public void handleVoiceAndSave(final MeetInviteVo meetInvite, final ArrayList<MeetingComment> comments, final int type, final MeetInviteVo oldMeetInvite) {
        view.showLoading();
        if (!TextUtils.isEmpty(meetInvite.getVoiceUrl()) && !meetInvite.getVoiceUrl().startsWith("http")) {
            AppContext.getAppComponent()
                    .getUploadService().upload(meetInvite.getVoiceUrl(), false, new DataCallback((Context) view) {
                @Override
                public void onDataSuccess(Object result) {
                    if (view == null) {
                        return;
                    }
                    String url = (String) result;
                    onVoiceUploaded(url);
                }

                public void onVoiceUploaded(String url) {
                    // Keeps the local copy under a name derived from the new URL; the save
                    // continues whatever renameTo returns.
                    File newFile = new File(FileUtils.getFilesDirectory((Context) view), Md5Utils.getStringMd5(url));
                    File oldFile = new File(meetInvite.getVoiceUrl());
                    oldFile.renameTo(newFile);
                    meetInvite.setVoiceUrl(url);

                    if (type == 1) {
                        sendComments(meetInvite, comments);
                    } else {
                        updateMeeting(meetInvite, oldMeetInvite);
                    }
                }

                @Override
                public void onException(int errorCode, String msg) {
                    super.onException(errorCode, msg);
                    if (view == null) {
                        return;
                    }
                    view.hideLoading();
                    view.showError(msg);
                }
            });
        } else {
            if (type == 1) {
                sendComments(meetInvite, comments);
            } else {
                updateMeeting(meetInvite, oldMeetInvite);
            }
        }
    }

    /**
     * Saves the new invite with its comments. The emitted value is taken as the new meeting id and
     * stored on the invite before mailing, and onComplete has nothing left to do.
     */
    private void sendComments(final MeetInviteVo meetInvite, ArrayList<MeetingComment> comments) {
        disposables.add(meetInviteApi.saveComments(meetInvite, comments)
                .compose(RxTransformers.observeMainTransformer()).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object meetingId) {
                        onCreated((Long) meetingId);
                    }

                    public void onCreated(Long id) {
                        meetInvite.setMeetingId(id);
                        view.hideLoading();
                        view.finishCreate(id);

                        // Passing null as the old invite selects the new-invitation mail.
                        sendMailNotification(meetInvite, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showCreateError(code, msg));
                    }

                    final void showCreateError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Sends nothing unless pushMail is set. A new meeting mails a structured invitation to every
     * cached address. An edit mails only when MeetInviteUtils.isInviteChanged reports a change.
     * Example: old members 1,2,3 and new members 2,3,4 give uids [2,3,4] and delUids [1]; with all
     * four cached by syncEditedMembers, 2, 3 and 4 get the change notice and 1 gets the removal
     * notice.
     */
    private void sendMailNotification(MeetInviteVo meetInvite, MeetInviteVo oldMeetInvite) {
        if (meetInvite.isPushMail()) {
            Context context = (Context) view;
            if (oldMeetInvite == null) {
                // 新建
                Address[] addresses = addressByUid.values().toArray(new Address[addressByUid.size()]);
                Map<String, String> options = new HashMap<>();
                options.put("title", context.getString(R.string.meet_mail_title, meetInvite.getCreatorName()));
                options.put("content", MeetInviteUtils.getInviteSummary(meetInvite));
                options.put("address", meetInvite.getAddress());
                // The begin and end values are passed as decimal strings.
                options.put("beginTime", "" + meetInvite.getBeginTime());
                options.put("endTime", "" + meetInvite.getEndTime());
                List<String> names = new ArrayList<>(meetInvite.getMembers().size());
                for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                    names.add(member.getName());
                }
                options.put("members", DensityUtil.joinNames(names));

                MailManager.getInstance().sendMeetingInvite(context, addresses, options);
            } else {
                // 编辑
                //是否通知成员
                if (MeetInviteUtils.isInviteChanged(meetInvite, oldMeetInvite)) {
                    List<Long> uids = new ArrayList<>(meetInvite.getMembers().size());
                    for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                        // Member uids must be numeric strings, because Long.parseLong throws on
                        // anything else.
                        uids.add(Long.parseLong(member.getUid()));
                    }
                    List<Long> delUids = new ArrayList<>(oldMeetInvite.getMembers().size());
                    for (MeetInviteMemberVo member : oldMeetInvite.getMembers()) {
                        delUids.add(Long.parseLong(member.getUid()));
                    }
                    // What remains are the uids of members dropped by the edit.
                    delUids.removeAll(uids);
                    List<Address> addresses = new ArrayList<>();
                    List<Address> delAddresses = new ArrayList<>();
                    // Only cached members get mail; a member with no cached address is skipped.
                    for (Map.Entry<Long, Address> entry : addressByUid.entrySet()) {
                        if (uids.contains(entry.getKey())) {
                            addresses.add(entry.getValue());
                        }

                        if (delUids.contains(entry.getKey())) {
                            delAddresses.add(entry.getValue());
                        }
                    }

                    Address[] newAddresses = addresses.toArray(new Address[addresses.size()]);
                    String subject = context.getString(R.string.meet_mail_change);
                    String content = context.getString(com.belrebex.base.R.string.meet_mail_change_content, MeetInviteUtils.getInviteSummary(meetInvite));
                    // The change notice goes out even when no current member has a cached address.
                    MailManager.getInstance().sendMailAsync(context, newAddresses, subject, content);

                    // The removal notice is sent only when at least one member was removed.
                    if (!CollectionUtils.isEmpty(delUids)) {
                        newAddresses = delAddresses.toArray(new Address[delAddresses.size()]);
                        subject = context.getString(R.string.meet_mail_out);
                        content = context.getString(R.string.meet_mail_out_content, MeetInviteUtils.getInviteSummary(meetInvite));
                        MailManager.getInstance().sendMailAsync(context, newAddresses, subject, content);
                    }
                }
            }
        }
    }

    /**
     * Calls the repository's setMeetInviteAccepted with true, then closes the screen and mails
     * with the old invite, which selects the change branch of sendMailNotification.
     */
    private void updateMeeting(final MeetInviteVo meetInvite, final MeetInviteVo oldMeetInvite) {
        disposables.add(meetInviteApi.setMeetInviteAccepted(meetInvite, true)
                .compose(RxTransformers.completableTransformer()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.finishEdit();

                        sendMailNotification(meetInvite, oldMeetInvite);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showEditError(code, msg));
                    }

                    final void showEditError(Integer code, String msg) {
                        view.hideLoading();
                        view.showError(msg);
                    }
                }));
    }
}
