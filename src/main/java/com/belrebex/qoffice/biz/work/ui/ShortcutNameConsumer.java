package com.belrebex.qoffice.biz.work.ui;

final class ShortcutNameConsumer implements com.a.a.a.a_2 {
    private final WorkShortcutGroupView view;

    private ShortcutNameConsumer(WorkShortcutGroupView view) {
        this.view = view;
    }

    public static com.a.a.a.a_2 create(WorkShortcutGroupView view) {
        return new ShortcutNameConsumer(view);
    }

    @Override
    public void a(Object o) {
        // The value is cast to String, so any other type throws ClassCastException.
        view.renameGroup((String) o);
    }
}
