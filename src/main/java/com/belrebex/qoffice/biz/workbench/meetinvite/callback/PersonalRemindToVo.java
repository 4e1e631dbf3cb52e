/*
 * Mapping function bound to one remindId: each PersonalRemind it receives is passed, with that id,
 * to MemoRepositoryImpl.remindToVo, and the result becomes the stream's next element. Input of any
 * other type fails the cast.
 */
package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.protocol.remindstruct.PersonalRemind;

import io.reactivex.functions.Function;

final class PersonalRemindToVo implements Function {

    private final long remindId;

    private PersonalRemindToVo(long remindId) {
        this.remindId = remindId;
    }

    public static Function of(long remindId) {
        return new PersonalRemindToVo(
                remindId
        );
    }

    @Override
    public Object apply(Object o) throws Exception {
        return MemoRepositoryImpl.remindToVo(
                remindId,
                (PersonalRemind) o
        );
    }
}
