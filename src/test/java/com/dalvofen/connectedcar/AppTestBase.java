package com.dalvofen.connectedcar;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.dalvofen.backend.Backend;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvofen.connectedcar.aop.SingleClickAspect;
import com.dalvofen.connectedcar.other.AppConfig;
import com.dalvofen.connectedcar.ui.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import rxhttp.RxHttp;

/**
 * Runs the app as the manifest joins it (Application, activities) against the backend replacement,
 * which listens on the address of AppConfig's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PASSWORD = "abc123";

    protected static Backend backend;

    /** The screens the test opened. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshProcess() {
        if (backend == null) {
            backend = Backend.start(URI.create(AppConfig.getHostUrl()).getPort());
        }
        // each test is a fresh app process: no sticky event, location fix or click left from another
        EventBus.getDefault().removeAllStickyEvents();
        LocationClient.setFix(null);
        forgetClicks();
    }

    /**
     * Ends the test with nothing of it left to run into the next one: runs what its last steps posted, as the app
     * process would (ButterKnife re-enables clicks in a post), closes its screens, which disposes their requests
     * and image loads, and waits until the requests that outlive a screen have answered.
     */
    @After
    public void closeScreens() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!screens.isEmpty()) {
            screens.remove(screens.size() - 1).close();
        }
        answered();
    }

    /** The @SingleClick aspect forgets the last click, as after a person's pause. */
    private static void forgetClicks() {
        SingleClickAspect.ajc$inlineAccessFieldSet$com_dalvofen_connectedcar_aop_SingleClickAspect$com_dalvofen_connectedcar_aop_SingleClickAspect$mLastId(
                SingleClickAspect.aspectOf(), 0);
    }

    /** Opens an account on the backend and logs in; returns the screen the login goes on to (HomeActivity). */
    protected static Activity signIn(String phone) {
        backend.addUser(phone, PASSWORD);
        return logIn(phone);
    }

    /** Logs in through LoginActivity, as a person would, some time after any earlier click. */
    protected static Activity logIn(String phone) {
        forgetClicks();
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_commit).performClick();
        return follow(nextStarted());
    }

    /** Lets the main looper run (network answers arrive from IO threads) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every request the app has sent has answered, and what the answers posted has run. */
    protected static void answered() {
        OkHttpClient client = ReflectionHelpers.getStaticField(RxHttp.class, "sClient");
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            if (client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] >= 100;
        });
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Waits for the next activity the app starts, and returns its intent. */
    protected static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the app asked for with this intent. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String latestToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // utilcode's ToastUtils shows its text in a view of its own
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : String.join("", visibleTexts(view));
    }

    /** The list's data: a new list once an answer has replaced it. */
    protected static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The texts a person sees on the screen. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
