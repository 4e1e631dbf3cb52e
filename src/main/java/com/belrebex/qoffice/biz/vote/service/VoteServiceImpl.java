/*
 * Implements the vote repository by wrapping blocking vote-server client calls in RxJava streams
 * and keeping a local vote table in step. Each public method builds an Observable or Completable
 * from a small source class, which calls back into a package-private request method here. Those
 * methods check connectivity, call the server, and end the emitter with data, completion, or an
 * AceException carrying the result code. Static helpers, reached through small consumer and
 * function classes, convert protocol objects and write to the database as side effects. No
 * scheduler is set here, so server calls run on whichever thread subscribes.
 */
package com.belrebex.qoffice.biz.vote.service;

import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.core.NetworkChecker;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.VoteEntity;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.ErrorCodeUtil;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteSrvClient;
import com.belrebex.protocol.votesrv.VoteUser;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.model.mapper.VoteMapper;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends NetworkChecker for the connectivity check that each request method runs before its
 * server call. It holds no fields, so all state lives in the server client and the database.
 */
public class VoteServiceImpl extends NetworkChecker implements VoteRepository {

    /**
     * Order matters: cacheVoteList and convertToVos both take the raw outline list, so caching
     * must run before the map. If caching throws, the stream errors before any VoteVo is emitted.
     */
    @Override
    public io.reactivex.Observable<List<VoteVo>> loadVoteList(final int type) {
        return io.reactivex.Observable.create(VoteListSource.create(this, type))
            .doOnNext(VoteListCacheConsumer.create(type))
            .map(VoteListMapFunction.getInstance());
    }

    /**
     * Runs on subscription. With no connection it errors with the localized network message and
     * never contacts the server. A code of 0 emits the filled list once and completes; any other
     * code becomes an AceException carrying a vote-specific message.
     */
    void fetchVoteList(int type, ObservableEmitter e) throws Exception{
        if (!isThereInternetConnection()) {
            e.onError(new NetworkConnectionException(YbApplication.getInstance().getResources().getString(R.string.net_error)));
            return;
        }
        ArrayList<VoteOutline> list = new ArrayList<>();

        // The client fills the given list in place and returns a status code, which is checked
        // below.
        int code = VoteSrvClient.get().getVoteList(type, 20, list);

        if (code == 0) {
            e.onNext(list);
            e.onComplete();
        } else {
            e.onError(new AceException(code, ErrorCodeUtil.getVoteErrorMessage(code)));
        }
    }

    /**
     * Converts outlines to entities. Type 0 then calls refreshVotes; any other type, such as 1 or
     * 2, calls appendVotes instead.
     */
    static void cacheVoteList(int type, ArrayList list) throws Exception{
        final List<VoteEntity> voteEntities = VoteMapper.INSTANCE.toEntitys(list);
        if (type == 0) {
            DbManager.getInstance().getVoteManager().refreshVotes(voteEntities);
        } else {
            DbManager.getInstance().getVoteManager().appendVotes(voteEntities);
        }
    }

    /**
     * Returns the mapper's list of VoteVo objects directly; the raw List return type lets it serve
     * as the untyped map function.
     */
    static List convertToVos(ArrayList list) throws Exception{
        final List<VoteVo> voteVos = VoteMapper.INSTANCE.toVos(list);
        return voteVos;
    }


    /**
     * The map step runs only after a successful server create, so the local row is written only
     * for votes the server accepted. If the local insert throws, the stream errors even though the
     * server call succeeded.
     */
    @Override
    public io.reactivex.Observable<RespCreateVote> createVote(VoteVo voteVo) {
        return io.reactivex.Observable.create(CreateVoteSource.create(this, voteVo))
            .map(CreateVoteMapFunction.create(voteVo));
    }

    /**
     * Builds the request from the VoteVo and emits a RespCreateVote with the value written into
     * uid as its id, the creation time, and the adjusted basic info. saveCreatedVote later reads
     * that info for the creator flag.
     */
    void requestCreateVote(VoteVo voteVo, ObservableEmitter p) throws Exception {
        // This overload takes the emitter. When it reports no connection, this method returns
        // without emitting anything itself.
        if (!isThereInternetConnection(p)) {
            return;
        }

        // Out-parameters the client fills on success.
        MutableLong uid = new MutableLong();
        MutableLong createTime = new MutableLong();
        final VoteBasicInfo voteBasicInfo = VoteMapper.INSTANCE.voToVoteBasicInfo(voteVo);
        // Reset first, so the flag stays false unless the loop below finds the current user.
        voteBasicInfo.getVoteParam().setIsCreatorIncluded(false);
        //创建者本人在参与人中时移出，并标记为参与
        for (VoteUser user : voteBasicInfo.getAttenders()) {
            // Matches the logged-in user's id with equals. The break right after remove stops
            // iterating over the list just changed, so only the first match is removed.
            if (user.getUid().equals(AccountManager.getInstance().getUid())) {
                voteBasicInfo.getAttenders().remove(user);
                voteBasicInfo.getVoteParam().setIsCreatorIncluded(true);
                break;
            }
        }
        // Sends the request under the current organization and UrlConfig's app code; the client
        // writes into uid and createTime.
        int result = VoteSrvClient.get().createNewVote(AccountManager.getInstance().getCurrentOrgId(), UrlConfig.appCode,
                voteBasicInfo, uid, createTime);


        if (result == 0) {
            p.onNext(new RespCreateVote(uid.get(), createTime.get(), voteBasicInfo));
            p.onComplete();
        } else {
            p.onError(new AceException(result, ErrorCodeUtil.getVoteErrorMessage(result)));
        }
    }

    /**
     * Builds the local row from two sources. The id, creation time and creator flag come from the
     * server response; the rest comes from the caller's VoteVo. New rows start with user status 1
     * and vote status 0. The response is returned unchanged so the create stream still emits it.
     */
    static RespCreateVote saveCreatedVote(VoteVo voteVo, RespCreateVote resp) throws Exception{
        VoteEntity voteEntity = new VoteEntity();
        voteEntity.setCreatedTime(resp.createdTime);
        voteEntity.setVoteId(resp.id);
        voteEntity.setUserStatus(1);
        voteEntity.setVoteStatus(0);

        voteEntity.setUserName(voteVo.getUserName());
        voteEntity.setUserId(voteVo.getUserId());
        voteEntity.setSubject(voteVo.getSubject());
        voteEntity.setEndTime(voteVo.getEndTime());
        voteEntity.setOptType(voteVo.getOptType());
        // Read from the response's basic info because that is where requestCreateVote set it after
        // scanning the attenders.
        voteEntity.setIsCreatorIncluded(resp.basicInfo.getVoteParam().getIsCreatorIncluded());

        DbManager.getInstance().getVoteManager().insertVote(voteEntity);
        return resp;
    }

    /**
     * The local row is deleted only after the server reports success; on any error the local copy
     * stays.
     */
    @Override
    public io.reactivex.Completable deleteVote(boolean isCreator, long voteId) {


        return io.reactivex.Completable.create(DeleteVoteSource.create(this, isCreator, voteId))
                .doOnComplete(DeleteLocalVoteAction.create(voteId));
    }

    void requestDeleteVote(boolean isCreator, long voteId, CompletableEmitter b) throws Exception{
        if (!isThereInternetConnection()) {
            b.onError(new NetworkConnectionException(YbApplication.getInstance().getResources().getString(R.string.net_error)));
            return;
        }

        // The creator flag chooses the server call. A code of 0 completes; any other code errors
        // with the vote message.
        int code = isCreator ? VoteSrvClient.get().deleteVoteByCreator(voteId) :
                VoteSrvClient.get().deleteVoteByAtt(voteId);
        if (code == 0) {
            b.onComplete();
        } else {
            b.onError(new AceException(code, ErrorCodeUtil.getVoteErrorMessage(code)));
        }
    }

    static void deleteLocalVote(long voteId) throws Exception{
        DbManager.getInstance().getVoteManager().deleteVote(voteId);
    }

    /**
     * Order: the raw detail is mapped to a VoteVo, then its local status is updated. Any error,
     * including one thrown by those two steps, reaches VoteErrorConsumer, which checks its code.
     */
    @Override
    public io.reactivex.Observable<VoteVo> getVoteDetail(long voteId) {
        return io.reactivex.Observable.create(VoteDetailSource.create(this, voteId))
                .map(VoteDetailMapFunction.getInstance())
                .doOnNext(ClearVoteConsumer.getInstance())
                .doOnError(VoteErrorConsumer.create(voteId));
    }

    /**
     * With no connection this returns without emitting anything itself. The emitter overload
     * handles that case.
     */
    void requestVoteDetail(long voteId, ObservableEmitter e) throws Exception{
        if (!isThereInternetConnection(e)) {
            return;
        }

        VoteDetail voteDetail = new VoteDetail();
        int code = VoteSrvClient.get().getVoteInfo(voteId, voteDetail);
        if (code == 0) {
            e.onNext(voteDetail);
            e.onComplete();
        } else {
            // Unlike the other paths, the error carries only the code and no message;
            // handleDeleteVoteError reads that code.
            e.onError(new AceException(code));
        }
    }

    static VoteVo convertDetail(VoteDetail voteDetail) throws Exception{
        return VoteMapper.INSTANCE.VoteDetailToVoteVo(voteDetail);
    }

    /**
     * Passes 1 for both status arguments for this vote id, each time a detail loads successfully.
     */
    static void updateLocalVoteStatus(VoteVo voteVo) throws Exception{
        DbManager.getInstance().getVoteManager().updateVoteStatus(voteVo.getVoteId(), 1, 1);
    }



    /**
     * Only AceException errors are inspected; any other Throwable leaves local data alone. For
     * example, code 601 from getVoteInfo deletes the stored vote, while code 500 does nothing.
     */
    static void handleDeleteVoteError(long voteId, Throwable error) throws Exception{
        if (error instanceof AceException) {
            final AceException e = (AceException) error;
            if (e.getCode() == 601) {
                //错误码601时删除本地投票
                DbManager.getInstance().getVoteManager().deleteVote(voteId);
            }
        }
    }

    /**
     * No map or cache step here, because requestVoteUsers already emits model users. Note that the
     * source factory takes type before voteId.
     */
    @Override
    public io.reactivex.Observable<List<com.belrebex.qoffice.biz.vote.model.VoteUser>> getVoteUsers(long voteId, int type) {
        return io.reactivex.Observable.create(VoteUsersSource.create(this, type, voteId));
    }

    void requestVoteUsers(int type, long voteId, ObservableEmitter e) throws Exception{
        if (!isThereInternetConnection(e)) {
            return;
        }

        ArrayList<VoteUser> list = new ArrayList<>();
        // A type of -1 selects the attender list; any other value is passed through. For example,
        // type 2 calls getSingleOptResult(voteId, 2, list).
        int code = type != -1 ?
                VoteSrvClient.get().getSingleOptResult(voteId, type, list) :
                VoteSrvClient.get().getTheAttendersByAtt(voteId, list);


        if (code == 0) {
            // Protocol users are converted to model users before emitting, so subscribers receive
            // the model type.
            e.onNext(VoteMapper.INSTANCE.toVoteUser(list));
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    @Override
    public io.reactivex.Observable<VoteMembers> getVoteMembers(long voteId) {
        return io.reactivex.Observable.create(VoteMembersSource.create(this, voteId));
    }

    /**
     * A single server call fills two lists, the users who voted and those who have not. Both are
     * mapped and packed into one VoteMembers, which is emitted once. With no connection the stream
     * errors with the localized network message.
     */
    void requestVoteMembers(long voteId, ObservableEmitter e) throws Exception{
        if (!isThereInternetConnection()) {
            e.onError(new NetworkConnectionException(YbApplication.getInstance().getResources().getString(R.string.net_error)));
            return;
        }

        ArrayList<VoteUser> votedList = new ArrayList<>();
        ArrayList<VoteUser> notVoteList = new ArrayList<>();
        int code = VoteSrvClient.get().getTheAttendersByCreator(voteId, votedList, notVoteList);

        if (code == 0) {

            final List<com.belrebex.qoffice.biz.vote.model.VoteUser> voteUsers = VoteMapper.INSTANCE.toVoteUser(votedList);
            final List<com.belrebex.qoffice.biz.vote.model.VoteUser> notVoteUsers = VoteMapper.INSTANCE.toVoteUser(notVoteList);
            VoteMembers voteMembers = new VoteMembers();
            voteMembers.voted = voteUsers;
            voteMembers.notVoted = notVoteUsers;
            e.onNext(voteMembers);
            e.onComplete();
        } else {
            e.onError(new AceException(code, ErrorCodeUtil.getVoteErrorMessage(code)));
        }
    }

    /**
     * Once the server accepts the selection, the vote's local row gets 2 for both status
     * arguments; on failure nothing local changes. voteId is final because the anonymous action
     * captures it.
     */
    @Override
    public io.reactivex.Completable submitSelection(final long voteId, final ArrayList<Integer> selectedOptions) {


        return io.reactivex.Completable.create(SelectionSubmitSource.create(this, voteId, selectedOptions))
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        DbManager.getInstance().getVoteManager().updateVoteStatus(voteId, 2, 2);
                    }
                });
    }

    /**
     * With no connection it errors with the network message and never calls the server. A code of
     * 0 completes; any other code errors with the vote message.
     */
    void requestSubmitSelection(long voteId, ArrayList selectedOptions, CompletableEmitter b) throws Exception{
        if (!isThereInternetConnection()) {
            b.onError(new NetworkConnectionException(YbApplication.getInstance().getResources().getString(R.string.net_error)));
            return;
        }

        int code = VoteSrvClient.get().makeASelection(voteId, selectedOptions);
        if (code == 0) {
            b.onComplete();
        } else {
            b.onError(new AceException(code, ErrorCodeUtil.getVoteErrorMessage(code)));
        }
    }


}
