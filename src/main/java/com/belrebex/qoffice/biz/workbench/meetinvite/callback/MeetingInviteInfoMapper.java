package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.protocol.meetinginvite.MeetingInviteInfo;

/**
 * Keeps the invite id from creation because apply only receives the fetched MeetingInviteInfo, and
 * saveFetchedInvite needs both.
 */
final class MeetingInviteInfoMapper implements io.reactivex.functions.Function {

    private final long inviteId;

    private MeetingInviteInfoMapper(long inviteId) {
        this.inviteId = inviteId;
    }

    public static io.reactivex.functions.Function create(long inviteId) {
        return new MeetingInviteInfoMapper(inviteId);
    }

    /**
     * Apply some calculation to the input value and return some other value.
     *
     * @param info the input value
     * @return the output value
     * @throws Exception on error
     */
    @Override
    public Object apply(Object info) throws Exception {
        // Input must be a MeetingInviteInfo; any other type throws ClassCastException.
        return MeetInviteRepository.saveFetchedInvite(inviteId, (MeetingInviteInfo) info);
    }
}
