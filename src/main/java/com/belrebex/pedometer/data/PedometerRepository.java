package com.belrebex.pedometer.data;

import android.content.Context;

import com.belrebex.core.util.DataListener;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.WeekData;

import java.util.ArrayList;

/**
 * <b>功能描述：</b>计步仓库接口<br>
 */
public interface PedometerRepository {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 加载计步目标
     */

    int getGoal();

    /**
     * 更新计步目标
     * @param stepGoal 步数目标
     */
    io.reactivex.Observable<Integer> updateGoal(int stepGoal);

    /**
     * 上传当日步数
     */
    void uploadStepCount(int step);

    /**
     * 获取计步设置
     */
    PedometerProfile getProfile();

    //////////////////////////跑步模块//////////////////////////
    /**
     * 查询迷你跑详情
     */
    void loadWeekData(DataListener<ArrayList<WeekData>> callback);

    /**
     * 获取当日步数
     */
    void getTodaySteps(DataListener<Integer> callback);

    /**
     * 同步当日步数
     */
    void syncSteps(int step, DataListener<Integer> callback);
}
