package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.protocol.meetinginvite.MeetingComment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a meeting's comments. end tells that no later comments remain; loadMore that the
 * page continues an earlier one instead of starting the list.
 */
public class MeetCommentsVo {

    private final List<MeetingComment> comments;
    private final boolean end;
    private final boolean loadMore;

    public MeetCommentsVo(ArrayList<MeetingComment> comments, boolean end, boolean loadMore) {
        this.comments = comments == null ? new ArrayList<MeetingComment>() : comments;
        this.end = end;
        this.loadMore = loadMore;
    }

    public List<MeetingComment> getComments() {
        return comments;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
