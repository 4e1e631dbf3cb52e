/*
 * Fills AddTaskActivity's presenter field from a Provider. create wraps the provider, and
 * injectMembers asks it for a value on each call and assigns that value, rejecting a null activity
 * with NullPointerException.
 */
package com.belrebex.qoffice.biz.task.addtask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTaskActivityMembersInjector implements MembersInjector<AddTaskActivity> {
    public AddTaskActivityMembersInjector(Provider<AddTaskPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }
    public static MembersInjector<AddTaskActivity> create(Provider<AddTaskPresenter> provider) {
        return new AddTaskActivityMembersInjector(provider);
    }
    @Override
    public void injectMembers(AddTaskActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field has no access modifier, so it can be written only from this package.
        instance.presenter = provider.get();
    }
    private final Provider<AddTaskPresenter> provider;
}
