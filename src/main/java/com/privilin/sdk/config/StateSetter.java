package com.privilin.sdk.config;

/**
 * Stores the outcome on the session and wakes the threads waiting on its lock.
 */
final class StateSetter implements Runnable {

    private final boolean value;
    private ScanSession session;

    StateSetter(final ScanSession session, final boolean value) {
        super();
        this.session = session;
        this.value = value;
    }

    /**
     * Writes the result before notifying, so a thread woken from a wait on session.lock sees the
     * new value. notifyAll is only legal while holding that lock.
     */
    public final void run() {
        if (value) {
            session.result = true;
        } else {
            session.result = false;
        }
        synchronized (session.lock) {
            session.lock.notifyAll();
        }
    }
}
