package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteUser;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server replacement for the "VoteSrv" facility (VoteSrvClient): votes of a creator to attendees
 * of the organisation (the creator among them when isCreatorIncluded). Options are numbered from 1
 * in their order; each attendee chooses once, up to optCanBeSelected of them, before the end time.
 * A user's status in a vote is 0 new, 1 read (on opening the detail), 2 voted. The counts and the
 * choosers of an option are given to the creator, and to the others when isResultShown (with
 * isRsltShownAtd only once they voted or the vote ended); the choosers not for an anonymous vote
 * but to its creator. An attendee's delete takes the vote off the own list; the creator's deletes
 * it for everyone.
 * Refusals: 600 not among the vote's people, 601 no such vote (or deleted from the own list),
 * 602 voted already, 603 the vote has ended, 701 a wrong subject, options, people, end time or
 * choice, 1004 not allowed (another organisation, a result not to be shown).
 */
public class VoteSrvFacility extends Facility {

    static final int NOT_IN_SCOPE = 600;
    static final int NO_VOTE = 601;
    static final int VOTED_ALREADY = 602;
    static final int ENDED = 603;
    static final int PARAM_ERROR = 701;
    static final int NOT_ALLOWED = 1004;

    static final int STATUS_NEW = 0;
    static final int STATUS_READ = 1;
    static final int STATUS_VOTED = 2;

    private static final class Vote {
        long id;
        String creatorUid;
        String creatorName;
        long createTime;
        VoteBasicInfo info;
        /** The people of the vote by uid: the attendees, and the creator. */
        final Map<String, Integer> status = new LinkedHashMap<>();
        final Map<String, List<Integer>> choices = new LinkedHashMap<>();
        final Set<String> removedBy = new LinkedHashSet<>();
    }

    private final Map<Long, Vote> votes = new LinkedHashMap<>();
    private long nextId = 1;

    public VoteSrvFacility() {
        super("VoteSrv");
        onLoggedIn("getVoteList", this::getVoteList);
        onLoggedIn("createNewVote", this::createNewVote);
        onLoggedIn("deleteVoteByCreator", this::deleteVoteByCreator);
        onLoggedIn("deleteVoteByAtt", this::deleteVoteByAtt);
        onLoggedIn("getVoteInfo", this::getVoteInfo);
        onLoggedIn("makeASelection", this::makeASelection);
        onLoggedIn("getSingleOptResult", this::getSingleOptResult);
        onLoggedIn("getTheAttendersByAtt", this::getTheAttendersByAtt);
        onLoggedIn("getTheAttendersByCreator", this::getTheAttendersByCreator);
    }

    private static String me(Call call) {
        return call.login().user.cyUid;
    }

    private static boolean isAttender(Vote vote, String uid) {
        if (vote.creatorUid.equals(uid)) {
            return vote.info.getVoteParam().getIsCreatorIncluded();
        }
        return vote.status.containsKey(uid);
    }

    private static boolean ended(Vote vote) {
        return vote.info.getVoteParam().getEndTime() < System.currentTimeMillis();
    }

    private static boolean maySeeResults(Vote vote, String uid) {
        if (vote.creatorUid.equals(uid)) {
            return true;
        }
        return vote.info.getVoteParam().getIsResultShown() && (!vote.info.getVoteParam().getIsRsltShownAtd()
                || vote.choices.containsKey(uid) || ended(vote));
    }

    /** The vote that the caller may see, or null (then the refusal is in refusal[0]). */
    private Vote visible(Call call, long voteId, int[] refusal) {
        Vote vote = votes.get(voteId);
        String me = me(call);
        if (vote == null || vote.removedBy.contains(me)) {
            refusal[0] = NO_VOTE;
            return null;
        }
        if (!vote.status.containsKey(me)) {
            refusal[0] = NOT_IN_SCOPE;
            return null;
        }
        return vote;
    }

    private static VoteUser user(String uid, String name) {
        VoteUser user = new VoteUser();
        user.setUid(uid);
        user.setName(name);
        return user;
    }

    private ArrayList<VoteUser> attenders(Vote vote) {
        ArrayList<VoteUser> users = new ArrayList<>(vote.info.getAttenders());
        if (vote.info.getVoteParam().getIsCreatorIncluded()) {
            users.add(0, user(vote.creatorUid, vote.creatorName));
        }
        return users;
    }

    /** getVoteList(offset, count): the caller's votes, newest first, count of them from offset. */
    private synchronized Reply getVoteList(Call call) throws PackException {
        int offset = Math.max(0, call.args().integer(0));
        int count = call.args().integer(1);
        String me = me(call);
        List<VoteOutline> mine = new ArrayList<>();
        for (Vote vote : votes.values()) {
            if (vote.status.containsKey(me) && !vote.removedBy.contains(me)) {
                VoteOutline outline = new VoteOutline();
                outline.setVoteId(vote.id);
                outline.setSubject(vote.info.getSubject());
                outline.setUserId(vote.creatorUid);
                outline.setUserName(vote.creatorName);
                outline.setCreateTime(vote.createTime);
                outline.setEndTime(vote.info.getVoteParam().getEndTime());
                outline.setStatus(vote.status.get(me));
                mine.add(0, outline);
            }
        }
        ArrayList<VoteOutline> page = new ArrayList<>();
        for (int i = offset; i < mine.size() && (count <= 0 || page.size() < count); i++) {
            page.add(mine.get(i));
        }
        return Reply.ok(new Fields().structList(page));
    }

    /** createNewVote(orgId, appCode, basicInfo): the vote's id and creation time. */
    private synchronized Reply createNewVote(Call call) throws PackException {
        long orgId = call.args().number(0);
        VoteBasicInfo info = RequestStructs.read(call.args(), 2, new VoteBasicInfo());
        Store.User creator = call.login().user;
        Fields none = new Fields().number(0).number(0);
        if (orgId != call.store().org.id) {
            return Reply.status(NOT_ALLOWED, none);
        }
        int options = info.getVoteOptions().size();
        int canSelect = info.getVoteParam().getOptCanBeSelected();
        Set<String> optionTexts = new LinkedHashSet<>();
        for (String option : info.getVoteOptions()) {
            if (option.trim().isEmpty() || !optionTexts.add(option)) {
                return Reply.status(PARAM_ERROR, none);
            }
        }
        if (info.getSubject().trim().isEmpty() || options < 2 || canSelect < 1 || canSelect > options
                || info.getVoteParam().getEndTime() <= System.currentTimeMillis()) {
            return Reply.status(PARAM_ERROR, none);
        }
        Vote vote = new Vote();
        ArrayList<VoteUser> attenders = new ArrayList<>();
        for (VoteUser attender : info.getAttenders()) {
            Store.User user = call.store().userByCyUid(attender.getUid());
            if (user == null || user.cyUid.equals(creator.cyUid) || vote.status.containsKey(user.cyUid)) {
                return Reply.status(PARAM_ERROR, none);
            }
            vote.status.put(user.cyUid, STATUS_NEW);
            attenders.add(user(user.cyUid, user.name));
        }
        if (attenders.isEmpty() && !info.getVoteParam().getIsCreatorIncluded()) {
            return Reply.status(PARAM_ERROR, none);
        }
        info.setAttenders(attenders);
        vote.id = nextId++;
        vote.creatorUid = creator.cyUid;
        vote.creatorName = creator.name;
        vote.createTime = System.currentTimeMillis();
        vote.info = info;
        vote.status.put(creator.cyUid, STATUS_READ);
        votes.put(vote.id, vote);
        return Reply.ok(new Fields().number(vote.id).number(vote.createTime));
    }

    /** deleteVoteByCreator(voteId): the vote is gone for everyone. */
    private synchronized Reply deleteVoteByCreator(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        if (vote == null) {
            return Reply.status(refusal[0]);
        }
        if (!vote.creatorUid.equals(me(call))) {
            return Reply.status(NOT_IN_SCOPE);
        }
        votes.remove(vote.id);
        return Reply.ok();
    }

    /** deleteVoteByAtt(voteId): the vote leaves the caller's own list. */
    private synchronized Reply deleteVoteByAtt(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        if (vote == null) {
            return Reply.status(refusal[0]);
        }
        vote.removedBy.add(me(call));
        return Reply.ok();
    }

    /** getVoteInfo(voteId): the vote, with the counts the caller may see and the own choice. */
    private synchronized Reply getVoteInfo(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        if (vote == null) {
            return Reply.status(refusal[0], new Fields().struct(emptyDetail()));
        }
        String me = me(call);
        if (vote.status.get(me) == STATUS_NEW) {
            vote.status.put(me, STATUS_READ);
        }
        VoteDetail detail = new VoteDetail();
        detail.setVoteId(vote.id);
        detail.setUserId(vote.creatorUid);
        detail.setUserName(vote.creatorName);
        detail.setCreateTime(vote.createTime);
        detail.setStatus(vote.status.get(me));
        VoteBasicInfo info = RequestStructs.copy(vote.info, new VoteBasicInfo());
        detail.setBasicInfo(info);
        ArrayList<Integer> counts = new ArrayList<>();
        boolean shown = maySeeResults(vote, me);
        for (int option = 1; option <= info.getVoteOptions().size(); option++) {
            int count = 0;
            for (List<Integer> choice : vote.choices.values()) {
                count += choice.contains(option) ? 1 : 0;
            }
            counts.add(shown ? count : 0);
        }
        detail.setOptionCounts(counts);
        List<Integer> mine = vote.choices.get(me);
        detail.setMySelection(mine == null ? new ArrayList<Integer>() : new ArrayList<>(mine));
        return Reply.ok(new Fields().struct(detail));
    }

    private static VoteDetail emptyDetail() {
        VoteDetail detail = new VoteDetail();
        detail.setUserId("");
        detail.setUserName("");
        VoteBasicInfo info = new VoteBasicInfo();
        info.setSubject("");
        info.setVoteOptions(new ArrayList<String>());
        info.setVoteParam(new com.belrebex.protocol.votesrv.VoteParam());
        info.setAttenders(new ArrayList<VoteUser>());
        detail.setBasicInfo(info);
        detail.setOptionCounts(new ArrayList<Integer>());
        detail.setMySelection(new ArrayList<Integer>());
        return detail;
    }

    /** makeASelection(voteId, options): the caller's choice, option numbers from 1. */
    private synchronized Reply makeASelection(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        if (vote == null) {
            return Reply.status(refusal[0]);
        }
        String me = me(call);
        if (!isAttender(vote, me)) {
            return Reply.status(NOT_IN_SCOPE);
        }
        if (ended(vote)) {
            return Reply.status(ENDED);
        }
        if (vote.choices.containsKey(me)) {
            return Reply.status(VOTED_ALREADY);
        }
        Set<Integer> chosen = new LinkedHashSet<>();
        for (long option : RequestStructs.numbers(call.args().list(1))) {
            if (option < 1 || option > vote.info.getVoteOptions().size() || !chosen.add((int) option)) {
                return Reply.status(PARAM_ERROR);
            }
        }
        if (chosen.isEmpty() || chosen.size() > vote.info.getVoteParam().getOptCanBeSelected()) {
            return Reply.status(PARAM_ERROR);
        }
        vote.choices.put(me, new ArrayList<>(chosen));
        vote.status.put(me, STATUS_VOTED);
        return Reply.ok();
    }

    /** getSingleOptResult(voteId, option): who chose the option. */
    private synchronized Reply getSingleOptResult(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        int option = call.args().integer(1);
        ArrayList<VoteUser> users = new ArrayList<>();
        if (vote == null) {
            return Reply.status(refusal[0], new Fields().structList(users));
        }
        String me = me(call);
        if (option < 1 || option > vote.info.getVoteOptions().size()) {
            return Reply.status(PARAM_ERROR, new Fields().structList(users));
        }
        if (!maySeeResults(vote, me) || vote.info.getVoteParam().getIsAnonymous() && !vote.creatorUid.equals(me)) {
            return Reply.status(NOT_ALLOWED, new Fields().structList(users));
        }
        for (Map.Entry<String, List<Integer>> choice : vote.choices.entrySet()) {
            if (choice.getValue().contains(option)) {
                Store.User user = call.store().userByCyUid(choice.getKey());
                users.add(user(choice.getKey(), user == null ? "" : user.name));
            }
        }
        return Reply.ok(new Fields().structList(users));
    }

    /** getTheAttendersByAtt(voteId): the vote's attendees. */
    private synchronized Reply getTheAttendersByAtt(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        if (vote == null) {
            return Reply.status(refusal[0], new Fields().structList(new ArrayList<VoteUser>()));
        }
        return Reply.ok(new Fields().structList(attenders(vote)));
    }

    /** getTheAttendersByCreator(voteId): the attendees that voted, then those that haven't. */
    private synchronized Reply getTheAttendersByCreator(Call call) throws PackException {
        int[] refusal = new int[1];
        Vote vote = visible(call, call.args().number(0), refusal);
        ArrayList<VoteUser> voted = new ArrayList<>();
        ArrayList<VoteUser> notVoted = new ArrayList<>();
        if (vote == null || !vote.creatorUid.equals(me(call))) {
            return Reply.status(vote == null ? refusal[0] : NOT_IN_SCOPE, new Fields().structList(voted).structList(notVoted));
        }
        for (VoteUser user : attenders(vote)) {
            (vote.choices.containsKey(user.getUid()) ? voted : notVoted).add(user);
        }
        return Reply.ok(new Fields().structList(voted).structList(notVoted));
    }
}
