/*
 * Adapts an RxJava error callback to the goal screen: each error it receives is cast to Throwable
 * and passed to showSaveError on the held GoalActivity.
 */
package com.belrebex.pedometer;

final class GoalErrorConsumer implements io.reactivex.functions.Consumer {
    private final GoalActivity activity;

    private GoalErrorConsumer(GoalActivity goalActivity) {
        this.activity = goalActivity;
    }

    public static io.reactivex.functions.Consumer of(GoalActivity goalActivity) {
        return new GoalErrorConsumer(goalActivity);
    }

    @Override
    public void accept(Object error) throws Exception {
        this.activity.showSaveError((Throwable) error);
    }
}
