/*
 * Lets the user drag this panel vertically between its resting position and a higher stop, snaps
 * it to the nearer stop with a Scroller on release, and reports how far it has travelled.
 * Interception and the view's own touch handling share one routine. That routine captures both
 * stops on the first press and moves the view by translation while a vertical drag stays strictly
 * between them. On release it either hands the event to the children or starts the snap.
 * computeScroll advances the snap each frame and pushes progress, from 0 at rest to 100 at the
 * upper stop, to the callback.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belrebex.qoffice.biz.persondetail.callback.AlphaCallback;

public class PersonPullFramelLayout extends FrameLayout {

    private AlphaCallback callback;
    private Scroller scroller;
    private int screenHeight = 0;
    private int maxHeight = 0;
    /**
     * The -1000 value marks a position not captured yet; topY, minY and height are filled on the
     * first ACTION_DOWN, when layout has given the view real positions.
     */
    private float topY = -1000;
    private float minY = -1000;
    private float height = -1000;
    /**
     * The view's Y when the finger went down; each move places the view at this value plus the
     * finger's vertical travel.
     */
    private float touchStartY = -1000;
    private boolean dragging = false;
    /**
     * Read only to derive minY from its bottom edge, so it must be set before the first touch
     * unless setMinY(int) is used.
     */
    private View anchorView;
    private int touchDownRawX;
    private int touchDownRawY;
    private int deltaX;
    private int deltaY;


    public PersonPullFramelLayout(Context context) {
        super(context);
        initScroller(context);
    }

    public PersonPullFramelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public PersonPullFramelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersonPullFramelLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public void setCallback(AlphaCallback callback) {
        this.callback = callback;
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        notifyCallback();

        // The view follows the scroller and jumps onto the target once within 5 px, so the exact
        // equality checks against minY and topY in the touch routine match when it rests.
        if (scroller.computeScrollOffset()) {

            moveTo(scroller.getCurrY());
            if (Math.abs(scroller.getCurrY() - scroller.getFinalY()) < 5) {
                moveTo(scroller.getFinalY());
            }

            postInvalidate();
        }
    }

    public void setMinY(View view) {
        anchorView = view;
    }

    /**
     * An explicit value wins, because the anchor is read only while minY still holds -1000.
     */
    public void setMinY(int min) {
        minY = min;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        try {
            return dispatchTouch(1, ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            return dispatchTouch(2, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * type 1 comes from interception and type 2 from onTouchEvent; true means steal the gesture in
     * the first case and consume it in the second. The slop is a fixed 24 px.
     */
    private boolean dispatchTouch(int type, MotionEvent e) throws Exception {

        int scaleTouchSlop = 24;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (topY == -1000) {
                    topY = getY();
                }
                if (minY == -1000) {
                    minY = (anchorView.getY() + anchorView.getHeight());
                }
                if (height == -1000) {
                    height = getHeight();
                }
                touchStartY = getY();
                touchDownRawX = (int) e.getRawX();
                touchDownRawY = (int) e.getRawY();
                dragging = false;
                // Interception keeps the default result, so the press reaches the children; from
                // onTouchEvent the break returns true so later moves keep arriving here.
                if (type == 1) {
                    return super.onInterceptTouchEvent(e);

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (getY() == minY || getY() == topY) {
                    if (type == 1) {//如果拦截了touch事件，的话，需要把事件继续传递下去，否则child无法触发点击事件
                        super.onInterceptTouchEvent(e);
                    } else {
                        super.onTouchEvent(e);
                    }

                } else {
                    // Snaps to the nearer stop: with minY 200 and topY 800 the midpoint is 500, so
                    // a release at 450 goes up to 200 and one at 520 goes back to 800.
                    if (getY() < minY + (topY - minY) / 2) {
                        smoothScrollTo((int) minY);

                    } else {
                        smoothScrollTo((int) topY);
                    }
                }

                return dragging;

            case MotionEvent.ACTION_MOVE:

                deltaX = (int) (e.getRawX() - touchDownRawX);
                deltaY = (int) (e.getRawY() - touchDownRawY);
                if (Math.abs(deltaX) > Math.abs(deltaY) || Math.abs(deltaY) < scaleTouchSlop) {//如果横向滑动的距离大于或者小于滑动，则不做处理
                    if (type == 1) {
                        return super.onInterceptTouchEvent(e);
                    } else {
                        return super.onTouchEvent(e);
                    }
                }

                // The view follows the finger only while the new position lies strictly between
                // minY and topY, e.g. a start of 800 and 300 px of upward travel give 500; moves
                // outside that range leave it where it is until release snaps it.
                if (Math.abs(deltaY) > scaleTouchSlop && Math.abs(deltaY) > Math.abs(deltaX)
                        && touchStartY + deltaY - minY > 0
                        && touchStartY + deltaY - topY < 0) {
                    moveTo(touchStartY + deltaY);
                    dragging = true;
                    notifyCallback();
                    return type == 1;
                } else if (getY() == minY && deltaY < -scaleTouchSlop || getY() == topY && deltaY > scaleTouchSlop) {//如果在顶部向上滑动，或者在底部向下滑动就不拦截事件了
                    return false;
                } else if (Math.abs(deltaY) < scaleTouchSlop) {//添加滑动阈值的判断，比这个还小的，抬起手指的时候，滑块和点击事件都得处理
                    super.onTouchEvent(e);
                }
                dragging = false;
                return false;
            default:
                if (type == 1) {
                    //如果拦截了touch事件，的话，需要把事件继续传递下去，否则child无法触发点击事件
                    return super.onInterceptTouchEvent(e);
                } else {
                    return super.onTouchEvent(e);
                }

        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Each child is measured with unlimited height to find the tallest, and a positive
        // maxHeight replaces that value; children of 300 and 520 px give 520, or 400 if maxHeight
        // is 400.
        int heightMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = childAt.getMeasuredHeight();
            if (measuredHeight > heightMax) {
                heightMax = measuredHeight;
            }
        }


        int pullHeihgt = heightMax;
        if (maxHeight > 0 && maxHeight != pullHeihgt) {
            pullHeihgt = maxHeight;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pullHeihgt,
                MeasureSpec.EXACTLY));
    }

    private void moveTo(float dy) {
        // getY() is top plus translation, so this makes getY() equal dy without a new layout pass.
        setTranslationY(dy - getTop());
    }

    private void smoothScrollTo(int y) {
        scroller.setFinalX((int) getX());
        scroller.setFinalY(y);
        scroller.setFriction(200);
        scroller.startScroll((int) getX(), (int) getY(), 0, (int) (y - getY()));
        postInvalidate();

    }

    private void notifyCallback() {
        if (null != callback && topY != -1000 && minY != -1000 && topY != minY) {
            // With topY 800, minY 200 and the view at 500 this gives (800 - 500) * 100 / 600 = 50;
            // the guards wait until both stops are captured and avoid dividing by zero when they
            // coincide.
            callback.setAlpha((topY - getY()) * 100 / (topY - minY));
        }
    }
}
