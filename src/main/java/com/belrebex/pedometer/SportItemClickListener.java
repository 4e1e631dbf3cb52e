/*
 * Click listener that ties one CustomizeInfo to a SportFragment. Each click calls
 * onRedPackageClick with that stored info and the clicked view. The info is captured once in
 * create, so a listener built for one item always reports that item.
 */
package com.belrebex.pedometer;

import android.view.View;

import com.belrebex.router.model.CustomizeInfo;

final class SportItemClickListener implements android.view.View.OnClickListener {

    private final SportFragment fragment;
    private final CustomizeInfo info;

    private SportItemClickListener(SportFragment sportFragment, CustomizeInfo customizeInfo) {
        this.fragment = sportFragment;
        this.info = customizeInfo;
    }

    public static android.view.View.OnClickListener create(SportFragment sportFragment, CustomizeInfo customizeInfo) {
        return new SportItemClickListener(sportFragment, customizeInfo);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRedPackageClick(this.info, view);
    }
}
