package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.qoffice.biz.friends.data.converter.FriendConverter;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless singleton used as an Rx mapping step that hands a raw List to FriendConverter.toFriends.
 */
final class FriendListMapper implements Function {
    private static final FriendListMapper INSTANCE = new FriendListMapper();

    private FriendListMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return new FriendConverter().toFriends((List) o);
    }
}
