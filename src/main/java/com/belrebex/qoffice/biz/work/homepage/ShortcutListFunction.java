/*
 * Mapper that holds a shortcut type and passes each server shortcut list to
 * WorkRepository.saveShortcutsByType, which persists it by type and returns the converted Shortcut
 * list.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.functions.Function;

import java.util.List;

final class ShortcutListFunction implements Function {

    private final int type;

    private ShortcutListFunction(int type) {
        this.type = type;
    }

    public static Function create(int type) {
        return new ShortcutListFunction(type);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return WorkRepository.saveShortcutsByType(type, (List) o);
    }
}
