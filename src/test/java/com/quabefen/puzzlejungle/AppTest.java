package com.quabefen.puzzlejungle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;
import com.quabefen.puzzlejungle.retrofitclass.ServerCallInterface;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets the game-server stand-in on a free loopback port and fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String TESTER = "tester@example.com";
    protected GameServer gameServer;
    protected SharedPreferenceManager preferences;

    @Before
    public void startServerAndForgetPreferences() throws Exception {
        startServer(12);
        // The singleton outlives a test in Robolectric's sandbox, with the first test's Context.
        Field instance = SharedPreferenceManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        preferences = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        gameServer.stop();
    }

    protected void startServer(Integer totalLevel) throws Exception {
        if (gameServer != null) {
            gameServer.stop();
        }
        gameServer = new GameServer(0, totalLevel, Collections.singletonList(TESTER));
        System.setProperty(ClientAPI.SERVER_URL_PROPERTY, "http://localhost:" + gameServer.getPort() + "/");
    }

    protected static ServerCallInterface server() {
        return ClientAPI.getRetrofit().create(ServerCallInterface.class);
    }

    /** A player known to the server with this progress, and signed in on this device. */
    protected void signIn(String name, String email, int level, int star) throws Exception {
        server().makeGoogleSignin(name, email).execute();
        server().updateLevelAndStar(email, level, star).execute();
        preferences.setUserName(name);
        preferences.setUserEmail(email);
        preferences.setLevel(level);
        preferences.setWinStar(star);
    }

    /** Runs the main thread until the condition holds, as server answers arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A finger's press and release on the view, which a disabled view ignores. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
