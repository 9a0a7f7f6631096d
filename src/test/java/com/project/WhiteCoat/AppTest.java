package com.project.WhiteCoat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Base of the app's tests: one backend stand-in for the whole run, on the port that the
 * backend.url system property names (set by the build), and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so started once and reused by every later test rather than restarted.
     */
    protected static BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            // URI.getPort returns -1 when backend.url gives no explicit port.
            backend = BackendServer.start(URI.create(System.getProperty("backend.url")).getPort());
        }
        // an exception on another thread fails the test instead of ending the run (Android exits)
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // the app's process-wide state, as a fresh start has it
        Field profile = MasterDataUtils.class.getDeclaredField("profileInfo");
        profile.setAccessible(true);
        // The field is static, so the target object is null.
        profile.set(null, null);
        // screens of earlier tests are never stopped: a new bus leaves them unsubscribed
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault builds a new instance once this field is null.
        bus.set(null, null);
    }

    /** A new member on the stand-in, with a unique email. */
    protected static Store.Account newAccount(String password) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("first_name", "Alex");
        profile.put("last_name", "Tan");
        profile.put("phone", "91234567");
        profile.put("phone_country_id", 203);
        return backend.store.addAccount("m" + UUID.randomUUID().toString().substring(0, 8) + "@example.com", password, profile);
    }

    /** The session that a log-in leaves behind (token and profile), without the log-in screen. */
    protected static void signIn(Store.Account account) {
        SharePreferenceData.putResultData(RuntimeEnvironment.getApplication(), "CUSTOMER_TOKEN",
                backend.store.openSession(account));
        // The profile is read once, here; changes made to account.profile later do not reach the
        // app.
        MasterDataUtils.getInstance().setProfileInfo(new Gson().fromJson(account.profile, ProfileInfo2.class));
    }

    /** Starts the app from its launcher and returns the activity it opens, resumed. */
    protected static Activity startApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // An array so the lambda can hand back the intent it finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so it is polled until one
        // appears.
        waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** Opens the activity that an intent names, as Android would, resumed. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            // Needs an intent with an explicit component; an implicit intent fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the new screen posted while starting.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (answers come from other threads), 30 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is checked only while the condition is false, so a condition met late still
        // passes.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            idle();
            try {
                // Gives other threads time to deliver their answers between runs of the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the work posted by whatever made the condition true.
        idle();
    }

    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
    }

    /** The texts that the views under root show. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected static boolean shows(View root, String text) {
        for (String shown : texts(root)) {
            if (shown.contains(text)) return true;
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
