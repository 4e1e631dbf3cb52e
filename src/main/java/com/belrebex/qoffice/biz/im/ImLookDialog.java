/*
 * Shows a message's text in a full-screen, title-less dialog, formatted by ContentFormatter inside
 * a scroll view. The dialog closes through a click on the close view or through a quick tap on the
 * scroll view. onTouch records where and when a finger goes down and tracks the offset on each
 * move. On release it dismisses only if the finger stayed near its start and lifted fast; every
 * other touch goes on to the dialog's own touch handling.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.belrebex.base.R;
import com.belrebex.core.util.ContentFormatter;

import java.util.Calendar;

public class ImLookDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private String text;
    private View closeView;
    private EmojiconTextView textView;
    private ScrollView scrollView;
    /**
     * Offset of the latest move from the down point, in raw screen pixels; reset on each down, so
     * a tap with no move events counts as zero.
     */
    private int deltaX = 0;// 手指移动的Ｘ坐标
    private int deltaY = 0;// 手指移动的Ｙ坐标

    private int downX = 0;//手指按下的Ｘ坐标
    private int downY = 0;//手指按下的Ｙ坐标
    /**
     * Wall-clock time in milliseconds of the latest down event, compared against the time on
     * release.
     */
    private long downTime = 0;

    public static void show(Context context, String text) {
        ImLookDialog dialog = new ImLookDialog(context, R.style.AppTheme, text);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public ImLookDialog(Context context, int style, String text) {
        super(context, style);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.dialog_imlook);
        // -1 is MATCH_PARENT, so the decor view fills the window in both directions.
        getWindow().getDecorView().setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        textView = (EmojiconTextView) findViewById(R.id.text);
        closeView = findViewById(com.belrebex.uban.R.id.view);
        scrollView = (ScrollView) findViewById(com.belrebex.uban.R.id.scroller);

        textView.setText(ContentFormatter.format(getContext(), text + "\n\n"));

        closeView.setOnClickListener(this);
        scrollView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                deltaX = 0;
                deltaY = 0;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = Calendar.getInstance().getTime().getTime();
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 200) and up at (110, 215) after 80 ms gives offsets 10
                // and 15, both under 24, so the dialog closes; the same path taking 150 ms, or a
                // 30-pixel drag, goes to the dialog's handler instead.
                if (Math.abs(deltaX) < 24 && Math.abs(deltaY) < 24 && (Calendar.getInstance().getTime().getTime() - downTime < 100)) {//这个地方需要增加手指按下的时候到抬起的时间段不能超过一定值，才可以关闭掉窗口
                    dismiss();
                    // ret stays false here, so the event is not reported as consumed and the
                    // ScrollView still gets it.
                    break;
                }
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (event.getRawX() - downX);
                deltaY = (int) (event.getRawY() - downY);
                ret = super.onTouchEvent(event);
                break;
            default:
                ret = super.onTouchEvent(event);
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
