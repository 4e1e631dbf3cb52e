/*
 * Thin holder that creates a LoadingHeader on bind and forwards page lists to it. Updates that
 * arrive before bind are dropped, because header is still null.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

public class LoadingHeaderController {
    private LoadingHeader header;
    private boolean bound=false;
    public  void  bind(View view,Context context){
        bound=true;
         header=new LoadingHeader(view,context);
    }

    public void updateHeader(List<View> data){
        if(header!=null){
            header.updateData(data);
        }
    }

}
