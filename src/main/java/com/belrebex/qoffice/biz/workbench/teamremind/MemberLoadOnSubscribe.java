/*
 * Lets a Completable do its work through the presenter. When subscribed, it hands the stored
 * remind and the emitter to loadMemberAddresses, so signalling on the emitter is left to that
 * method. Anything that method throws is rethrown as is, without being wrapped.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

/**
 * Runs {@link TeamRemindPresenter#loadMemberAddresses} when subscribed.
 */
final class MemberLoadOnSubscribe implements io.reactivex.CompletableOnSubscribe {

    private final TeamRemindPresenter presenter;
    private final TeamRemindVo remindVo;

    private MemberLoadOnSubscribe(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        this.presenter = presenter;
        this.remindVo = remindVo;
    }

    public static io.reactivex.CompletableOnSubscribe create(TeamRemindPresenter presenter, TeamRemindVo remindVo) {
        return new MemberLoadOnSubscribe(presenter, remindVo);
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        try {
            presenter.loadMemberAddresses(remindVo, emitter);
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only tells the
            // compiler that the block ends here. Any throwable, checked ones included, leaves
            // subscribe as the same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original exception unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked or wrapped, and the caller
        // need not declare a checked exception.
        throw (T) thrown;
    }
}
