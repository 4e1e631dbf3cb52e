/*
 * Contract for storing and reading homepage data as RxJava streams: saves are Completables that
 * carry no value, reads emit lists, and the work list comes wrapped in an annimon Optional so its
 * absence is an empty value rather than null.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface HomepageDataSource {

  /**
   * 保存工作列表
   */
  Completable saveWorkList(WorkListData workListData);

  /**
   * 保存快捷功能
   */
  Completable saveShortcuts(List<Shortcut> shortcuts);

  /**
   * 获取工作列表
   */
  Observable<com.annimon.stream.Optional<WorkListData>> getWorkList();

  /**
   * This takes a plain int type, unlike HomepageRepository.getShortcutsByType, which takes an
   * HRequestVo.
   */
  Observable<List<Shortcut>> getShortcutsByType(int type);

  /**
   * 获取轮播图
   */
  Observable<List<BannerInfo>> getBannerList(String type);

  /**
   * Same Optional-wrapped shape as getWorkList, so callers can handle both results the same way.
   */
  Observable<com.annimon.stream.Optional<WorkListData>> getLocalWorkList();

  /**
   * 获取工作列表
   */
  Observable<List<WorkData>> getWorkDataList();

}
