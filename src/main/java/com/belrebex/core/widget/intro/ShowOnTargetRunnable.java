/*
 * Holds a description and a position so that IntroView.showOnTarget can run later from the target
 * view's queue; create builds the runnable, and run passes the stored values unchanged.
 */
package com.belrebex.core.widget.intro;

final class ShowOnTargetRunnable implements Runnable {
    private final IntroView introView;
    private final String desc;
    private final int position;

    private ShowOnTargetRunnable(IntroView introView, String desc, int position) {
        this.introView = introView;
        this.desc = desc;
        this.position = position;
    }

    public static Runnable create(IntroView introView, String desc, int position) {
        return new ShowOnTargetRunnable(introView, desc, position);
    }

    @Override
    public void run() {
        this.introView.showOnTarget(this.desc, this.position);
    }
}
