/*
 * Shows a floating caller card during phone calls while the "CallAssistant" preference is on,
 * which it is unless it is set to false. For an outgoing-call broadcast or an incoming ringing
 * state, the receiver normalizes the number and looks up a contact card on the io scheduler. When
 * the card has a name, it posts a draggable system-level window to the main handler after 400 ms.
 * For other phone-state broadcasts it registers its PhoneStateListener, unless the ringing case
 * already started a lookup; the listener repeats the ringing lookup, posts
 * EventCloseBusCallInterface when the call goes off-hook, and removes overlays and stops listening
 * on idle or any other state. The number, overlay list and window manager are static and shared by
 * all instances, while the TelephonyManager, context, layout params and overlayShown flag belong
 * to the instance that handled the broadcast.
 */
package com.belrebex.qoffice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.eventbus.EventCloseBusCallInterface;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.PushSingleMessage;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.qoffice.push.YoubanService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 监听电话状态
 */
public class CallBroadcastReceiver extends BroadcastReceiver {

    private static final Set<String> blockedBrands = new HashSet<String>() {
        {
            add("vivo");
        }
    };
    /**
     * Holds the last result of normalizeNumber, which is either a cleaned number or a caller name
     * found in PushSingleMessage.callingMap; loadUserInfo reads it as the lookup key.
     */
    private static String callNumber;
    /**
     * addOverlay empties this list before adding its own entry, and hideOverlays empties it after
     * removing views, so after either call it holds at most one entry.
     */
    private static List<OverlayEntry> overlayEntries = new ArrayList<>();
    private TelephonyManager telephonyManager;
    /**
     * Kept static so the drag listener created in addOverlay can call updateViewLayout on the
     * window that holds the view.
     */
    private static WindowManager overlayWindowManager;
    /**
     * The drag listener writes x and y into this object on every move, so it must be the same
     * instance that was passed to addView.
     */
    private WindowManager.LayoutParams layoutParams;
    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is stored so the PhoneStateListener, which fires after onReceive returns,
        // can pass it to loadUserInfo.
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // When the preference is false nothing happens at all, not even the service start at the
        // end.
        if (PrefsStore.getInstance().getBooleanOrDefault("CallAssistant", true)) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                AppLogger.logWarning("tag", "ACTION_NEW_OUTGOING_CALL");
                // normalizeNumber returns null for an empty extra or an unsupported length, and in
                // that case no lookup starts.
                callNumber = normalizeNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
                if (callNumber != null) {
                    loadUserInfo(context);
                }
            } else {
                // Reset on every state broadcast; it becomes true only when the ringing branch
                // below actually starts a lookup.
                overlayShown = false;
                // The state is read from TelephonyManager, not from the broadcast extras.
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        callNumber = normalizeNumber(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                        if (callNumber != null) {
                            overlayShown = true;
                            loadUserInfo(context);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Going off-hook (answered or dialing) tells subscribers of
                        // EventCloseBusCallInterface to close their call UI.
                        EventBus.getDefault().post(new EventCloseBusCallInterface());
                        break;
                }
                // The listener is registered only when this broadcast did not already start a
                // lookup, so a ringing call is not looked up twice; any exception from listen is
                // swallowed.
                try {
                    if (!overlayShown)
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                }
                AppLogger.logWarning("tag", "TelephonyManager.CALL_STATE:" + telephonyManager.getCallState());
            }
            // Reached for every handled broadcast while the preference is on, whatever the call
            // state.
            YoubanService.startService(context);
        }

    }

    /**
     * Read by the listener's ringing case, so a lookup started from onReceive is not repeated when
     * the listener also reports ringing.
     */
    private boolean overlayShown = false;
    /**
     * Registered in onReceive and unregistered in hideOverlays, so it only follows call state
     * until the call ends or the card is closed.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, final String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    EventBus.getDefault().post(new EventCloseBusCallInterface());
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    AppLogger.logWarning("tag", "TelephonyManager.CALL_STATE:CALL_STATE_RINGING");
                    callNumber = normalizeNumber(phoneNumber);
                    // Example: a ringing number that normalizes to a 5-, 6-, 8- or 11-character
                    // string, or to a known caller name, starts a lookup unless overlayShown is
                    // set.
                    if (callNumber != null && !overlayShown) {
                        loadUserInfo(context);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // hideOverlays also calls listen with LISTEN_NONE, so after idle this listener
                    // receives no more states.
                    hideOverlays();
                    break;
                // Any state other than the three handled above is treated like idle.
                default:
                    hideOverlays();
            }
        }
    };

    private void loadUserInfo(final Context context) {
        // The map is cleared after normalizeNumber has already consulted it, so a caller name is
        // used for this call only and not found again later.
        PushSingleMessage.callingMap.clear();
        // subscribeOn moves the lookup to the io scheduler and no observeOn is given, so accept
        // may run off the main thread. No error consumer is passed, so a failed lookup goes to the
        // global RxJava error handler, which YbApplication replaces with an empty one in the main
        // process.
        ServiceManager.getInstance().getContactManager().getUserInfoForCard(callNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<UserVo>() {
            @Override
            public void accept(UserVo userVo) throws Exception {
                onUserInfoReady(context, userVo);
            }
        });
    }

    /**
     * A card without a name shows nothing. Otherwise the overlay is created on the main thread,
     * because accept above may run on a background thread.
     */
    final void onUserInfoReady(final Context context, final UserVo vo) throws Exception {
        if (!TextUtils.isEmpty(vo.name)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    CallBroadcastReceiver.this.showOverlay(context, vo);
                }
            };
            // The 400 ms delay comes from postDelayed on the application's main handler.
            com.belrebex.qoffice.app.AppContext.getInstance().getMainHandler().postDelayed(runnable, 400);
            EventLogger.logEvent(327);
        }
    }

    final void showOverlay(Context context, UserVo vo) {
        addOverlay(context, vo);
    }

    /**
     * Stops call-state listening first, then removes every tracked overlay; an exception ends the
     * loop early, but the list is still cleared afterwards.
     */
    private synchronized void hideOverlays() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try {
            for (OverlayEntry entry : overlayEntries) {
                if (entry != null && null != entry.windowManager && null != entry.view) {
                    entry.windowManager.removeView(entry.view);
                }
            }
        } catch (Exception e) {
        }
        // Clearing runs even when a removeView threw, so entries whose views failed to detach are
        // dropped as well.
        overlayEntries.clear();
    }

    /**
     * Removes any overlay still on screen before adding the new one, catching each removal failure
     * separately, so only one caller card is shown at a time.
     */
    private void addOverlay(Context context, UserVo vo) {
        for (OverlayEntry entry : overlayEntries) {
            if (entry != null && null != entry.windowManager && null != entry.view) {
                try {
                    entry.windowManager.removeView(entry.view);
                } catch (Exception e) {
                }
            }
        }

        overlayEntries.clear();
        final View overlayView;
        // The view is inflated without a parent because it is attached directly to its own window
        // below.
        overlayView = LayoutInflater.from(context).inflate(R.layout.incoming, null);
        bindCallerViews(overlayView, vo);
        // The application context's WindowManager is used so the window does not depend on the
        // context passed to this receiver.
        overlayWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Below KitKat the window starts as TYPE_SYSTEM_ALERT, otherwise as TYPE_SYSTEM_ERROR; the
        // catch block below retries with a different type if addView rejects it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // This assignment replaces the flags set just above, so the window ends up not focusable,
        // shown over the lock screen, turning the screen on and dismissing the keyguard.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The screen size is measured only to derive the vertical offset used while dragging.
        Point point = new Point();
        overlayWindowManager.getDefaultDisplay().getSize(point);

        // Half the space left when 168 dp is taken from the screen height. Example: a 1920 px
        // screen at density 3 gives (1920 - 504) / 2 = 708.
        final int range = (point.y - DensityUtil.dp2px(YbApplication.getInstance(), 168)) / 2;

        // Makes the card draggable by writing the finger position into layoutParams; returning
        // true consumes every event that reaches this view.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            float rawX;
            float rawY;
            float touchX;
            float touchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are screen-absolute; range is taken off Y so the window offset
                // is measured from the point range pixels down the screen.
                rawX = event.getRawX();
                rawY = event.getRawY() - range;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the touch point inside the view keeps the grabbed spot under
                        // the finger. Example: rawY 1000, range 708, touchY 50 gives y = 242.
                        layoutParams.x = (int) (rawX - touchX);
                        layoutParams.y = (int) (rawY - touchY);
                        overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutParams.x = (int) (rawX - touchX);
                        layoutParams.y = (int) (rawY - touchY);
                        overlayWindowManager.updateViewLayout(overlayView, layoutParams);
                        // The stored grab point is reset once the finger lifts, ready for the next
                        // ACTION_DOWN.
                        touchX = 0;
                        touchY = 0;
                        break;
                }
                return true;
            }
        });

        // If the first window type is rejected, the type is switched to TYPE_TOAST (KitKat and
        // later) or TYPE_SYSTEM_ALERT and addView is tried once more; a second failure is ignored.
        try {
            overlayWindowManager.addView(overlayView, layoutParams);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            try {
                overlayWindowManager.addView(overlayView, layoutParams);
            } catch (Throwable throwable) {
            }
        }

        // The entry is recorded even if both addView calls failed; a later removeView on it then
        // throws and is caught by the remover.
        OverlayEntry entry = new OverlayEntry();
        entry.windowManager = overlayWindowManager;
        entry.view = overlayView;
        overlayEntries.add(entry);
    }

    private TextView nameView;
    private TextView titleView;
    private TextView orgView;
    private TextView departmentView;
    private AvatarImageView avatarView;

    /**
     * Fills the inflated card from the UserVo. The name is set as is, since onUserInfoReady only
     * gets here when it is non-empty.
     */
    private void bindCallerViews(View overlayView, UserVo vo) {
        nameView = (TextView) overlayView.findViewById(R.id.tv_name);
        titleView = (TextView) overlayView.findViewById(R.id.tv_title);
        departmentView = (TextView) overlayView.findViewById(R.id.tv_department);
        orgView = (TextView) overlayView.findViewById(R.id.tv_org);
        nameView.setText(vo.name);
        // A null title, department or organization is shown as an empty string rather than passed
        // to setText.
        titleView.setText(vo.title == null ? "" : vo.title);
        departmentView.setText(vo.departName == null ? "" : vo.departName);
        orgView.setText(vo.orgName == null ? "" : vo.orgName);
        avatarView = (AvatarImageView) overlayView.findViewById(R.id.img_avatar);
        avatarView.setTextSize(14);
        // The avatar is given the name and the uid as a string.
        avatarView.setUserInfo(vo.name, String.valueOf(vo.uid));
        // The close area calls hideOverlays, which also stops call-state listening for the rest of
        // the call.
        overlayView.findViewById(R.id.delete_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
    }

    private void onCloseClicked(View view) {
        hideOverlays();
    }

    /**
     * Returns null for empty input. A caller name from callingMap is returned before any cleaning
     * or length check, so a name of any length passes. Otherwise a number is returned only if it
     * ends up 5, 6, 8 or 11 characters long.
     */
    public static String normalizeNumber(String dirty) {
        if (TextUtils.isEmpty(dirty)) {
            return null;
        }
        // The name lookup uses the raw input, before any prefix or area code is removed.
        String name = lookupCallingName(dirty);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // At most one of these fixed leading digit groups is removed, and only at the start of the
        // string.
        if (dirty.startsWith("12593")) {
            dirty = dirty.replaceFirst("12593", "");
        } else if (dirty.startsWith("17951")) {
            dirty = dirty.replaceFirst("17951", "");

        } else if (dirty.startsWith("1259023")) {
            dirty = dirty.replaceFirst("1259023", "");
        }
        // Area code removal. Example: "02112345678" (11 chars) loses "021" and becomes "12345678",
        // as "01012345678" loses "010".
        // "057112345678" (12 chars) loses "0571" and also becomes "12345678".
        if (10 <= dirty.length() && dirty.length() <= 12) {
            // An 11- or 12-character number starting with 010 becomes 8 or 9 characters; only the
            // 8-character result survives the length check.
            if (dirty.startsWith("010")) {
                dirty = dirty.replaceFirst("010", "");
            } else if (dirty.matches("^02[0-9]{8,9}")) {
                dirty = dirty.replaceFirst("02[0-9]", "");
            } else if (dirty.matches("^0[3-9][0-9]{9,10}")) {
                // Takes 11- or 12-character numbers and removes the first 4 characters, leaving 7
                // (rejected) or 8 (kept).
                dirty = dirty.replaceFirst("0[3-9][0-9]{2}", "");
            }
        }
        // Example: an 11-character number with no prefix passes unchanged, while a 9-character one
        // returns null and no lookup is made.
        if (11 != dirty.length() && 6 != dirty.length() && 5 != dirty.length() && 8 != dirty.length()) {
            return null;
        }
        return dirty;
    }

    /**
     * Tries the number as given, then without its first character. Example: for "0123456" the
     * second key is "123456". The caller has already rejected empty input, so substring(1) is
     * always in range.
     */
    private static String lookupCallingName(String num) {
        String name = PushSingleMessage.callingMap.get(num);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Returns null when neither key is present, and normalizeNumber then goes on cleaning the
        // number.
        name = PushSingleMessage.callingMap.get(num.substring(1, num.length()));
        return name;
    }

    /**
     * Pairs a shown view with the WindowManager it was added to, so it can be removed from that
     * same manager later.
     */
    private class OverlayEntry {
        WindowManager windowManager;
        View view;
    }


}
