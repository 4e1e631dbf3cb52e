package com.belrebex.core.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The letter bar beside a list: "#", "A".."Z" from top to bottom. Touching or sliding over it
 * tells the listener each letter under the finger (the screen scrolls its list there) and shows
 * the letter in the hint view, if one is bound; lifting the finger tells the finish listener.
 * With an index set, letters that start no entry are drawn faded.
 */
public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetterFinish();
    }

    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int COLOR_ACTIVE = 0xFF666666;
    private static final int COLOR_EMPTY = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener changedListener;
    private OnTouchingLetterFinishListener finishListener;
    private LetterSectionIndexer index;
    private TextView hintView;
    private int touched = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.changedListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchingLetterFinishListener listener) {
        this.finishListener = listener;
    }

    public void setLetterIndex(LetterSectionIndexer index) {
        this.index = index;
        invalidate();
    }

    /**
     * The list beside the bar (the screen scrolls it) and the view that shows the touched letter
     * (may be null).
     */
    public void bindListView(ListView listView, TextView hintView) {
        this.hintView = hintView;
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
    }

    /** The same as {@link #bindListView}. */
    public void setupWithListView(ListView listView, TextView hintView) {
        bindListView(listView, hintView);
    }

    /** The same as {@link #bindListView}. */
    public void attachTo(ListView listView, TextView hintView) {
        bindListView(listView, hintView);
    }

    /** The same as {@link #bindListView}. */
    public void setListView(ListView listView, TextView hintView) {
        bindListView(listView, hintView);
    }

    /** The same as {@link #bindListView}. */
    public void attachListView(ListView listView, TextView hintView) {
        bindListView(listView, hintView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean empty = index != null && index.getSectionForLetter(LETTERS[i]) < 0;
            paint.setColor(empty ? COLOR_EMPTY : COLOR_ACTIVE);
            paint.setFakeBoldText(i == touched);
            float y = cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            invalidate();
            if (finishListener != null) {
                finishListener.onTouchingLetterFinish();
            }
            return true;
        }
        if (getHeight() <= 0) {
            return true;
        }
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        i = Math.max(0, Math.min(LETTERS.length - 1, i));
        if (i != touched) {
            touched = i;
            if (hintView != null) {
                hintView.setText(LETTERS[i]);
                hintView.setVisibility(View.VISIBLE);
            }
            invalidate();
            if (changedListener != null) {
                changedListener.onTouchingLetterChanged(LETTERS[i]);
            }
        }
        return true;
    }
}
