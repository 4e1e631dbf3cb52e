package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

/**
 * Action bound to one invite key; each run calls MeetInviteRepository.deleteMeeting with that same
 * key.
 */
final class DeleteMeetingAction implements io.reactivex.functions.Action {

    private final long key;

    private DeleteMeetingAction(long key) {
        this.key = key;
    }

    public static io.reactivex.functions.Action create(long key) {
        return new DeleteMeetingAction(key);
    }

    /**
     * Runs the action.
     *
     * @throws Exception Implementers can throw any exception
     */
    @Override
    public void run() throws Exception {
        MeetInviteRepository.deleteMeeting(key);
    }
}
