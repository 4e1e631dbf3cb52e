package com.belrebex.qoffice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.aace.SettingsManager;
import com.belrebex.qoffice.biz.login.SplashActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the launcher and the job tests: the server replacement on 127.0.0.1 with
 * the app pointed at it, the permissions a user grants, and the way through the app's own screens.
 */
public final class TestHost {

    /** The file host's port, kept for the run: the app keeps the upload host it has built (Qiniu's). */
    private static int httpPort;

    private TestHost() {
    }

    /**
     * Starts server on port, or on a free one below the ephemeral range where port is 0 (a client
     * reconnecting to a port in that range while the server is down can be handed it as its own).
     * A stopped listener may hold its port a moment longer, so a taken port is tried again.
     */
    public static void startOn(StubServer server, int port, int httpPort) throws Exception {
        java.util.Random random = new java.util.Random();
        for (int tries = 0; ; tries++) {
            try {
                server.start(port != 0 ? port : 20000 + random.nextInt(10000), httpPort);
                return;
            } catch (java.net.BindException e) {
                if (tries == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Starts the server replacement and points the app's server setting and base URLs at it. */
    public static StubServer startServer() throws Exception {
        // As in a new process, ButterKnife's click debouncer is open (a re-enable posted in an
        // earlier test's looper never ran).
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
        // As in a new process, no session is held from an earlier test...
        if (com.belrebex.qoffice.biz.login.data.AccountManager.getInstance().isLoggedIn()) {
            com.belrebex.qoffice.biz.login.data.AccountManager.getInstance().clearPushTokens(false);
        }
        // ...and EventBus's main-thread poster is idle (a wake-up it posted to an earlier test's
        // looper never ran, which would hold back every later main-thread event).
        java.lang.reflect.Field poster = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Object mainPoster = poster.get(de.greenrobot.event.EventBus.getDefault());
        java.lang.reflect.Field active = mainPoster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (mainPoster) {
            active.setBoolean(mainPoster, false);
        }
        StubServer server = StubServer.createDefault();
        startOn(server, 0, httpPort);
        httpPort = server.getHttpPort();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECEIVE_SMS);
        SettingsManager.getInstance().initServers("127.0.0.1:" + server.getPort());
        UrlConfig.fileSystemUrl = server.getFileUrl();
        UrlConfig.ocrUrl = server.getFileUrl();
        UrlConfig.signinBaseUrl = server.getFileUrl();
        UrlConfig.qiniuUploadHost = "127.0.0.1:" + server.getHttpPort();
        return server;
    }

    /** From the launcher through the login screen with phone and password: the screen reached. */
    public static Activity login(String phone, String password) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = follow(splash, 3000);
        ((EditText) login.findViewById(R.id.tv_account)).setText(phone);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
        login.findViewById(R.id.ib_submit).performClick();
        return follow(login, 15000);
    }

    /** Runs the looper until from starts another activity, and brings that one up. */
    public static Activity follow(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
            }
            idle(100);
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** State of the server replacement that a test reaches: a facility by name, then field after field. */
    public static Object stubState(StubServer server, String facility, String... fields) throws Exception {
        java.lang.reflect.Method byName = StubServer.class.getDeclaredMethod("facility", String.class);
        byName.setAccessible(true);
        Object value = byName.invoke(server, facility);
        for (String name : fields) {
            java.lang.reflect.Field field = value.getClass().getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(value);
        }
        return value;
    }

    /** Lets the main looper run for ms of its clock while background work (the server) answers. */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The texts that activity shows, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Finds the view showing text under root and clicks it as a finger would (its list item, or itself). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError(text + " not shown");
        }
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError(text + " is not clickable");
    }

    /** The visible TextView under view that shows text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
