/*
 * Shows a small wrap-content popup that reports whether adding a friend succeeded, using an icon
 * and a message inflated from a layout. The constructor builds and configures the window and
 * caches both views. showResult then swaps the icon and text, and showing the popup is left to the
 * caller.
 */
package com.belrebex.qoffice.biz.persondetail.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.R;

public class AddFriendPopup extends PopupWindow {

    private ImageView icon;

    private TextView text;


    private LayoutInflater inflater;

    private Context context;

    public AddFriendPopup(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.add_friend_dialog, null);
        // Any touch on the content dismisses the popup. Returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        icon = (ImageView) contentView.findViewById(R.id.afd_icon);
        text = (TextView) contentView.findViewById(R.id.afd_text);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The empty drawable gives the window a background, which PopupWindow relies on for
        // outside-touch dismissal on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());

        // 设置外部可点击
        setOutsideTouchable(true);

        int    w1 = WindowManager.LayoutParams.WRAP_CONTENT;
        int    w2 = WindowManager.LayoutParams.WRAP_CONTENT;
        this.setWindowLayoutMode(w1, w2);

        setContentView(contentView);

    }

    /**
     * Uses the views cached in the constructor. true shows the success icon and text, false shows
     * the failure pair.
     */
    public void showResult(boolean result){
        if(result){
            icon.setImageResource(R.drawable.toast_success);
            text.setText(context.getResources().getString(R.string.addfriend_succerr));
        }else{
            icon.setImageResource(R.drawable.toast_fail);
            text.setText(context.getResources().getString(R.string.addfriend_failed));
        }
    }
}
