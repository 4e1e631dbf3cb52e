package com.belrebex.qoffice.biz.workbench.meetinvite.callback;

import com.belrebex.core.db.entity.MeetingEntity;

/**
 * Stateless filter, shared as one instance, that passes only the MeetingEntity values
 * MeetInviteRepository.isEntityPresent accepts.
 */
final class MeetingEntityPredicate implements io.reactivex.functions.Predicate {

    private static final MeetingEntityPredicate INSTANCE = new MeetingEntityPredicate();
    //谓词单例

    private MeetingEntityPredicate() {}

    public static io.reactivex.functions.Predicate getInstance() {
        return INSTANCE;
    }

    /**
     * Test the given input value and return a boolean.
     *
     * @param entity the value
     * @return the boolean result
     * @throws Exception on error
     */
    @Override
    public boolean test(Object entity) throws Exception {
        // Input of any other type fails the cast and throws.
        return MeetInviteRepository.isEntityPresent((MeetingEntity) entity);
    }
}
