/*
 * Contract for the list of followed members: changes go through the network and are returned as
 * Completables, while contains and getMembers answer synchronously from the held list.
 */
package com.belrebex.qoffice.biz.main.especially;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import io.reactivex.Completable;

import java.util.List;

public interface EspeciallyDataSource {

    Completable syncMembers();

    Completable addMembers(List<MemberVo> members);

    Completable addMember(String id, String name);

    Completable removeMember(String id);

    boolean contains(String id);

    List<MemberVo> getMembers();
}
