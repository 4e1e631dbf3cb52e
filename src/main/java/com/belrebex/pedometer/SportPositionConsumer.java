/*
 * RxJava consumer that passes each emitted share link to onShareLinkGenerated on a SportFragment,
 * along with the position fixed at creation.
 */
package com.belrebex.pedometer;

import io.reactivex.functions.Consumer;

final class SportPositionConsumer implements Consumer {

    private final SportFragment fragment;
    private final int position;

    private SportPositionConsumer(SportFragment sportFragment, int position) {
        this.fragment = sportFragment;
        this.position = position;
    }

    public static Consumer create(SportFragment sportFragment, int position) {
        return new SportPositionConsumer(sportFragment, position);
    }

    @Override
    public void accept(Object link) {
        // accept declares no checked exceptions, so any throwable from the fragment is rethrown
        // unchanged through sneakyThrow.
        try {
            this.fragment.onShareLinkGenerated(this.position, (String) link);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
