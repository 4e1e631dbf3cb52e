/*
 * Untyped stream Consumer that casts each accepted value to String and hands it to the group
 * view's renameGroup, so a non-String value fails with ClassCastException.
 */
package com.belrebex.qoffice.biz.work.ui;

final class ShortcutNameConsumer implements com.annimon.stream.function.Consumer {
    private final WorkShortcutGroupView view;

    private ShortcutNameConsumer(WorkShortcutGroupView view) {
        this.view = view;
    }

    public static com.annimon.stream.function.Consumer create(WorkShortcutGroupView view) {
        return new ShortcutNameConsumer(view);
    }

    @Override
    public void accept(Object o) {
        view.renameGroup((String) o);
    }
}
