package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.dao.MeetInviteRepository;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentsVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVoAndCommentsVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of the meeting detail screen: the invitation with its comments, loading more
 * comments, deleting one, and what the creator or a member does with the invitation (cancel,
 * delete, refuse, reminders on or off, open sign-in, sign in). The repository's local copy comes
 * first and the server's after it. All work is added to subscription, which destroy disposes.
 */
public class MeetRemindDetailPresenter {

    /**
     * The server's refusal of a wrong sign-in code; the code dialog stays open for another try.
     */
    static final int SIGN_CODE_ERROR = 701;

    MeetInviteContract.View view;
    private MeetInviteRepository service;
    private CompositeDisposable subscription;
    /**
     * The comment rows on screen, with the foot row last while more comments remain.
     */
    private final List<MeetCommentListVo> rows = new ArrayList<>();

    public MeetRemindDetailPresenter(MeetInviteContract.View view) {
        this.view = view;
        this.service = AppContext.getInstance().getMeetInviteRepository();
        subscription = RxUtils.ensureComposite(subscription);
    }

    /**
     * The invitation and its first page of comments, each time a source has them.
     */
    public void loadComments(final long meetingId, int limit) {
        subscription.add(service.getMeetInviteAndComments(meetingId, limit)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<MeetInviteVoAndCommentsVo>() {
                    @Override
                    public void onNext(MeetInviteVoAndCommentsVo data) {
                        MeetCommentsVo page = data.getCommentsVo();
                        setRows(page, false);
                        if (view != null) {
                            view.onGetMeetInviteVoAndCommentsVoSuccess(data.getMeetInviteVo(), rows, page.isEnd());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showError(msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * lastId -1 continues after the last comment on screen; 0 loads the list anew (after a
     * comment was added), and the list then scrolls to its end.
     */
    public void loadMoreComments(long meetingId, long lastId, int limit) {
        final boolean fromStart = lastId == 0;
        if (lastId < 0) {
            lastId = lastCommentId();
        }
        subscription.add(service.getMeetComments(meetingId, lastId, limit)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<MeetCommentsVo>() {
                    @Override
                    public void onNext(MeetCommentsVo page) {
                        setRows(page, !fromStart);
                        if (view != null) {
                            view.showCommentList(rows, fromStart, page.isEnd());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showError(msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private long lastCommentId() {
        for (int i = rows.size() - 1; i >= 0; i--) {
            MeetingComment comment = rows.get(i).getComment();
            if (comment != null) {
                return comment.getCommentId();
            }
        }
        return 0;
    }

    private void setRows(MeetCommentsVo page, boolean append) {
        if (!append) {
            rows.clear();
        } else if (!rows.isEmpty() && rows.get(rows.size() - 1).getType() == MeetCommentListVo.TYPE_MORE) {
            rows.remove(rows.size() - 1);
        }
        for (MeetingComment comment : page.getComments()) {
            // the local copy and the server's first page may overlap a page loaded already
            if (!append || comment.getCommentId() > lastCommentId()) {
                rows.add(new MeetCommentListVo(MeetCommentListVo.TYPE_COMMENT, comment));
            }
        }
        if (!page.isEnd()) {
            rows.add(new MeetCommentListVo(MeetCommentListVo.TYPE_MORE, null));
        }
    }

    /**
     * position is the comment's index in the list on screen.
     */
    public void deleteComment(long meetingId, long commentId, final int position) {
        subscription.add(service.getMeetInviteCount(meetingId, commentId)
                .compose(RxTransformers.observeMainTransformer())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        if (view != null) {
                            view.deleteCommentSuccess(position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showError(msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Cancels the meeting for everyone; only its creator may.
     */
    public void prepareCancelMeeting(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.saveMeetInvite(meetInvite)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                            view.onCancelSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showError(msg));
                    }
                }));
    }

    public void deleteMeeting(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.deleteMeetInvite(meetInvite.getMeetingId())
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DetailObserver(this)));
    }

    public void refuseMeeting(MeetInviteVo meetInvite, String reason) {
        view.showLoading();
        subscription.add(service.sendMeetInviteReply(meetInvite, reason)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                            view.onrefuseSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handleError(e, (code, msg) -> showError(msg));
                    }
                }));
    }

    public void openRemind(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.cancelMeetInvite(meetInvite)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new OpenRemindObserver(this)));
    }

    public void closeRemind(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.acceptMeetInvite(meetInvite)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new CloseRemindObserver(this)));
    }

    /**
     * The creator opens sign-in; the server answers the code that members sign in with.
     */
    public void openSignModel(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.rejectMeetInvite(meetInvite)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new OpenSignModelObserver(this)));
    }

    /**
     * Signs the current user in, with the code the invitation holds when its sign type asks for
     * one.
     */
    public void signMeetInvite(MeetInviteVo meetInvite) {
        view.showLoading();
        subscription.add(service.archiveMeetInvite(meetInvite)
                .compose(RxTransformers.completableTransformer())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hideLoading();
                            view.onSignMeetingInviteSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        final boolean dismiss = !(e instanceof AceException && ((AceException) e).getCode() == SIGN_CODE_ERROR);
                        ErrorHandler.handleError(e, (code, msg) -> {
                            if (view != null) {
                                view.hideLoading();
                                view.onSignMeetingInviteFailed(msg, dismiss);
                            }
                        });
                    }
                }));
    }

    /**
     * The user put off signing in: the big sign-in panel is not shown again for this meeting.
     */
    public void markBigSignUp(MeetInviteVo meetInvite) {
        meetInvite.setBigSignUped(true);
        DbManager.getInstance().meetingDao().updateBigSignUped(meetInvite.getMeetingId(), true);
    }

    void showError(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showError(msg);
        }
    }

    public void destroy() {
        RxUtils.dispose(subscription);
        view = null;
    }
}
