/*
 * Adapts an RxJava success callback to the goal screen: each emitted value is cast to Integer and
 * handed to saveGoal on the held GoalActivity.
 */
package com.belrebex.pedometer;

final class GoalStepConsumer implements io.reactivex.functions.Consumer {
    private final GoalActivity activity;

    private GoalStepConsumer(GoalActivity goalActivity) {
        this.activity = goalActivity;
    }

    public static io.reactivex.functions.Consumer of(GoalActivity goalActivity) {
        return new GoalStepConsumer(goalActivity);
    }

    @Override
    public void accept(Object goal) throws Exception {
        this.activity.saveGoal((Integer) goal);
    }
}
