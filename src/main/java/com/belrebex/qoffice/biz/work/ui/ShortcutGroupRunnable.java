/*
 * Wraps a shortcut group view so that running this Runnable calls its performDelete, letting the
 * delete be posted or scheduled later.
 */
package com.belrebex.qoffice.biz.work.ui;

final class ShortcutGroupRunnable implements Runnable {
    private final WorkShortcutGroupView view;

    private ShortcutGroupRunnable(WorkShortcutGroupView view) {
        this.view = view;
    }

    public static Runnable create(WorkShortcutGroupView view) {
        return new ShortcutGroupRunnable(view);
    }

    @Override
    public void run() {
        view.performDelete();
    }
}
