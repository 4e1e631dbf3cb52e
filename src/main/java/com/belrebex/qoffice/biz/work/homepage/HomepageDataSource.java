package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import io.reactivex.Completable;
import io.reactivex.o;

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
  o<com.a.a.b_2<WorkListData>> getWorkList();

  /**
   * This takes a plain int type, unlike the repository's getShortcutsByType2, which takes an
   * HRequestVo.
   */
  o<List<Shortcut>> getShortcutsByType(int type);

  /**
   * 获取轮播图
   */
  o<List<BannerInfo>> getBannerList(String type);

  /**
   * This has the same return type as getWorkList, so callers can handle both results alike.
   */
  o<com.a.a.b_2<WorkListData>> getLocalWorkList();

  /**
   * 获取工作列表
   */
  o<List<WorkData>> getWorkDataList();

}
