package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteParam;
import com.belrebex.protocol.votesrv.VoteUser;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "VoteSrv" facility (VoteSrvClient): votes of the organisation kept in
 * memory, with each attender's selection; the counts per option are counted from the selections.
 * The attenders, and the creator when isCreatorIncluded, vote; a user's status on a vote is 0 not
 * read, 1 read, 2 voted. Statuses as ErrorCodeUtil.getVoteErrorMessage maps them: 600 not within
 * the vote's scope, 601 the vote does not exist; and 602 the vote has ended, 603 already voted,
 * 604 a selection or a vote that doesn't fit its rules, 605 the result isn't shown to the caller.
 */
public class VoteSrvFacility extends Facility {

    static final int NOT_IN_SCOPE = 600;
    static final int NO_VOTE = 601;
    static final int ENDED = 602;
    static final int VOTED = 603;
    static final int INVALID = 604;
    static final int RESULT_HIDDEN = 605;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final class Vote {
        long id;
        String creatorUid;
        String creatorName;
        long createTime;
        String subject;
        ArrayList<String> options;
        long endTime;
        int optCanBeSelected;
        boolean anonymous;
        boolean resultShown;
        boolean resultShownAfterVote;
        boolean creatorIncluded;
        final Map<String, String> attenders = new LinkedHashMap<>();
        final Map<String, List<Integer>> selections = new LinkedHashMap<>();
        final Set<String> readBy = new HashSet<>();
        final Set<String> hiddenBy = new HashSet<>();

        boolean isCreator(String uid) {
            return creatorUid.equals(uid);
        }

        /** The people who vote: the attenders, and the creator when included. */
        Map<String, String> voters() {
            Map<String, String> voters = new LinkedHashMap<>();
            if (creatorIncluded) {
                voters.put(creatorUid, creatorName);
            }
            voters.putAll(attenders);
            return voters;
        }

        boolean inScope(String uid) {
            return isCreator(uid) || attenders.containsKey(uid);
        }

        boolean ended(long now) {
            return endTime > 0 && endTime < now;
        }

        int status(String uid) {
            if (selections.containsKey(uid)) {
                return 2;
            }
            return readBy.contains(uid) || isCreator(uid) ? 1 : 0;
        }
    }

    private final Map<Long, Vote> votes = new LinkedHashMap<>();
    private long nextId = 1;

    public VoteSrvFacility() {
        super("VoteSrv");
        onLoggedIn("getVoteList", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getVoteList(call);
            }
        });
        onLoggedIn("createNewVote", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return createNewVote(call);
            }
        });
        onLoggedIn("deleteVoteByCreator", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return deleteVoteByCreator(call);
            }
        });
        onLoggedIn("deleteVoteByAtt", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return deleteVoteByAtt(call);
            }
        });
        onLoggedIn("getVoteInfo", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getVoteInfo(call);
            }
        });
        onLoggedIn("getSingleOptResult", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getSingleOptResult(call);
            }
        });
        onLoggedIn("getTheAttendersByAtt", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getTheAttendersByAtt(call);
            }
        });
        onLoggedIn("getTheAttendersByCreator", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getTheAttendersByCreator(call);
            }
        });
        onLoggedIn("makeASelection", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return makeASelection(call);
            }
        });
    }

    /**
     * getVoteList(offset, count): the caller's votes, created or attended and not removed from
     * the list, newest first, count of them from offset on.
     */
    private synchronized Reply getVoteList(Call call) throws PackException {
        int offset = Math.max(0, call.args().integer(0));
        int count = Math.max(0, call.args().integer(1));
        String uid = call.login().user.cyUid;
        List<Vote> mine = new ArrayList<>();
        for (Vote vote : votes.values()) {
            if (vote.inScope(uid) && !vote.hiddenBy.contains(uid)) {
                mine.add(vote);
            }
        }
        Collections.reverse(mine);
        List<VoteOutline> page = new ArrayList<>();
        for (int i = offset; i < mine.size() && page.size() < count; i++) {
            Vote vote = mine.get(i);
            VoteOutline outline = new VoteOutline();
            outline.setVoteId(vote.id);
            outline.setSubject(vote.subject);
            outline.setUserId(vote.creatorUid);
            outline.setUserName(vote.creatorName);
            outline.setCreateTime(vote.createTime);
            outline.setEndTime(vote.endTime);
            outline.setStatus(vote.status(uid));
            page.add(outline);
        }
        return Reply.ok(new Fields().structList(page));
    }

    /** createNewVote(orgId, appCode, info): answers the new vote's id and creation time. */
    private synchronized Reply createNewVote(Call call) throws PackException {
        Store.User user = call.login().user;
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(NOT_IN_SCOPE);
        }
        Args info = call.args().struct(2);
        Args param = info.struct(2);
        long now = System.currentTimeMillis();
        Vote vote = new Vote();
        vote.subject = info.string(0).trim();
        vote.options = texts(info.list(1));
        vote.endTime = param.number(0);
        vote.optCanBeSelected = param.integer(1);
        vote.anonymous = param.bool(2);
        vote.resultShown = param.bool(3);
        vote.resultShownAfterVote = param.bool(4);
        vote.creatorIncluded = param.bool(5);
        vote.creatorUid = user.cyUid;
        vote.creatorName = user.name;
        for (Object element : info.list(3)) {
            if (!(element instanceof Args)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String uid = ((Args) element).string(0);
            Store.User attender = call.store().userByCyUid(uid);
            if (attender != null && !uid.equals(user.cyUid)) {
                vote.attenders.put(uid, attender.name);
            } else if (uid.equals(user.cyUid)) {
                vote.creatorIncluded = true;
            }
        }
        if (vote.subject.isEmpty() || vote.options.size() < 2 || vote.options.contains("") || vote.optCanBeSelected < 1
                || vote.optCanBeSelected > vote.options.size() || vote.voters().isEmpty()) {
            return Reply.status(INVALID);
        }
        if (vote.ended(now)) {
            return Reply.status(ENDED);
        }
        vote.id = nextId++;
        vote.createTime = now;
        votes.put(vote.id, vote);
        return Reply.ok(new Fields().number(vote.id).number(vote.createTime));
    }

    /** deleteVoteByCreator(voteId): the creator deletes the vote for everyone. */
    private synchronized Reply deleteVoteByCreator(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.isCreator(call.login().user.cyUid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        votes.remove(vote.id);
        return Reply.ok();
    }

    /** deleteVoteByAtt(voteId): an attender removes the vote from their own list. */
    private synchronized Reply deleteVoteByAtt(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        String uid = call.login().user.cyUid;
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.inScope(uid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        vote.hiddenBy.add(uid);
        return Reply.ok();
    }

    /** getVoteInfo(voteId): the vote with its counts and the caller's selection; marks it read. */
    private synchronized Reply getVoteInfo(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        String uid = call.login().user.cyUid;
        if (vote == null || vote.hiddenBy.contains(uid)) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.inScope(uid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        vote.readBy.add(uid);
        VoteDetail detail = new VoteDetail();
        detail.setVoteId(vote.id);
        detail.setUserId(vote.creatorUid);
        detail.setUserName(vote.creatorName);
        detail.setCreateTime(vote.createTime);
        detail.setStatus(vote.status(uid));
        detail.setBasicInfo(basicInfo(vote));
        ArrayList<Integer> counts = new ArrayList<>();
        for (int option = 1; option <= vote.options.size(); option++) {
            counts.add(chosenBy(vote, option).size());
        }
        detail.setOptionCounts(counts);
        List<Integer> mine = vote.selections.get(uid);
        detail.setMySelection(mine == null ? new ArrayList<Integer>() : new ArrayList<>(mine));
        return Reply.ok(new Fields().struct(detail));
    }

    /**
     * getSingleOptResult(voteId, option): who chose the option (ids from 1). The creator always
     * sees it; an attender when the vote is not anonymous and its result is shown (to those who
     * voted, or once it ended, when so set).
     */
    private synchronized Reply getSingleOptResult(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        int option = call.args().integer(1);
        String uid = call.login().user.cyUid;
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.inScope(uid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        if (option < 1 || option > vote.options.size()) {
            return Reply.status(INVALID);
        }
        boolean shown = vote.isCreator(uid) || (!vote.anonymous && vote.resultShown
                && (!vote.resultShownAfterVote || vote.selections.containsKey(uid) || vote.ended(System.currentTimeMillis())));
        if (!shown) {
            return Reply.status(RESULT_HIDDEN);
        }
        return Reply.ok(new Fields().structList(users(vote, chosenBy(vote, option))));
    }

    /** getTheAttendersByAtt(voteId): everyone who votes on it, for one of them. */
    private synchronized Reply getTheAttendersByAtt(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.inScope(call.login().user.cyUid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        return Reply.ok(new Fields().structList(users(vote, new ArrayList<>(vote.voters().keySet()))));
    }

    /** getTheAttendersByCreator(voteId): for the creator, who has voted and who hasn't. */
    private synchronized Reply getTheAttendersByCreator(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.isCreator(call.login().user.cyUid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        List<String> voted = new ArrayList<>();
        List<String> notVoted = new ArrayList<>();
        for (String uid : vote.voters().keySet()) {
            (vote.selections.containsKey(uid) ? voted : notVoted).add(uid);
        }
        return Reply.ok(new Fields().structList(users(vote, voted)).structList(users(vote, notVoted)));
    }

    /**
     * makeASelection(voteId, options): the caller's one vote, from 1 to optCanBeSelected
     * different options (ids from 1), before the vote ends.
     */
    private synchronized Reply makeASelection(Call call) throws PackException {
        Vote vote = votes.get(call.args().number(0));
        String uid = call.login().user.cyUid;
        if (vote == null) {
            return Reply.status(NO_VOTE);
        }
        if (!vote.voters().containsKey(uid)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        if (vote.ended(System.currentTimeMillis())) {
            return Reply.status(ENDED);
        }
        if (vote.selections.containsKey(uid)) {
            return Reply.status(VOTED);
        }
        List<Integer> chosen = new ArrayList<>();
        for (Object element : call.args().list(1)) {
            if (!(element instanceof Long)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int option = ((Long) element).intValue();
            if (option < 1 || option > vote.options.size() || chosen.contains(option)) {
                return Reply.status(INVALID);
            }
            chosen.add(option);
        }
        if (chosen.isEmpty() || chosen.size() > vote.optCanBeSelected) {
            return Reply.status(INVALID);
        }
        Collections.sort(chosen);
        vote.selections.put(uid, chosen);
        vote.readBy.add(uid);
        return Reply.ok();
    }

    private static List<String> chosenBy(Vote vote, int option) {
        List<String> uids = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> entry : vote.selections.entrySet()) {
            if (entry.getValue().contains(option)) {
                uids.add(entry.getKey());
            }
        }
        return uids;
    }

    private static List<VoteUser> users(Vote vote, List<String> uids) {
        Map<String, String> voters = vote.voters();
        List<VoteUser> users = new ArrayList<>();
        for (String uid : uids) {
            VoteUser user = new VoteUser();
            user.setUid(uid);
            user.setName(voters.containsKey(uid) ? voters.get(uid) : "");
            users.add(user);
        }
        return users;
    }

    private static VoteBasicInfo basicInfo(Vote vote) {
        VoteBasicInfo info = new VoteBasicInfo();
        info.setSubject(vote.subject);
        info.setVoteOptions(new ArrayList<>(vote.options));
        VoteParam param = new VoteParam();
        param.setEndTime(vote.endTime);
        param.setOptCanBeSelected(vote.optCanBeSelected);
        param.setIsAnonymous(vote.anonymous);
        param.setIsResultShown(vote.resultShown);
        param.setIsRsltShownAtd(vote.resultShownAfterVote);
        param.setIsCreatorIncluded(vote.creatorIncluded);
        info.setVoteParam(param);
        ArrayList<VoteUser> attenders = new ArrayList<>(users(vote, new ArrayList<>(vote.attenders.keySet())));
        info.setAttenders(attenders);
        return info;
    }

    private static ArrayList<String> texts(List<Object> list) throws PackException {
        ArrayList<String> texts = new ArrayList<>();
        for (Object element : list) {
            if (!(element instanceof byte[])) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            texts.add(new String((byte[]) element, UTF8).trim());
        }
        return texts;
    }
}
