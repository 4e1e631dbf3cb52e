/*
 * On attach, keeps the host context as a SkinHost when it implements that interface, and null
 * otherwise.
 */
package com.belrebex.core;

import android.content.Context;

import com.belrebex.skinlibrary.api.SkinHost;

public class SkinBaseFragment extends BaseFragment implements SkinHost {
    private SkinHost skinHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            skinHost = (SkinHost) context;
        } catch (ClassCastException castException) {
            skinHost = null;
        }
    }
}
