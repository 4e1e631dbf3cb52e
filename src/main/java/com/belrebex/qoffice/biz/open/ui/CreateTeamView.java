/*
 * View contract for team creation; showData receives the created team id.
 */
package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.core.BaseView;

public interface CreateTeamView extends BaseView {

    /**
     * 显示数据
     */
    void showData(long teamId);
}
