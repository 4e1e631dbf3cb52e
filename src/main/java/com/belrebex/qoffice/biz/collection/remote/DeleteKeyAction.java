/*
 * Action run after a successful remote delete that removes the entity with the captured key from
 * the local database.
 */
package com.belrebex.qoffice.biz.collection.remote;

import io.reactivex.functions.Action;

final class DeleteKeyAction implements Action {

    private final String key;

    private DeleteKeyAction(String key) {
        this.key = key;
    }

    public static Action create(String key) {
        return new DeleteKeyAction(key);
    }

    @Override
    public void run() throws Exception {
        CollectionRepositoryImpl.deleteLocal(key);
    }

}
