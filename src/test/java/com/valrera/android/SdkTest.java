/*
 * Base for the Robolectric tests. Before each test it clears the SDK's cached manager and
 * services, resets the ad fill, starts the local game server, and installs a new activity as the
 * shared one. Listener calls become strings in events, and await polls a condition while draining
 * the main looper, where ad and server answers are delivered.
 */
package com.valrera.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.reward.TTRewardAd;
import com.valrera.android.sdk.manager.ADRewardManager2;
import com.valrera.android.sdk.manager.AdVideoHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.service.RedPacketService;

import gameserver.GameServer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// A fresh SDK each test (Robolectric keeps static state), and the game server's stand-in
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    final List<String> events = new ArrayList<>();
    Activity activity;
    GameServer server;
    ADRewardManager2 manager;
    RedPacketService service;
    final XSAdSdk.VideoRewardCallback callback = recorder(XSAdSdk.VideoRewardCallback.class);

    @Before
    public void start() throws Exception {
        field(ADRewardManager2.class, "adManager").set(null, null);
        ((Map<?, ?>) field(ServiceManager.class, "services").get(null)).clear();
        // The fill price is static, so this undoes failedLoadGivesItsCode's fill of 0.
        TTRewardAd.setFill(1500);
        server = new GameServer();
        activity = Robolectric.setupActivity(Activity.class);
        // Set directly, so tests that skip XSAdSdk.init still have a shared activity.
        AdVideoHelper.mainActivity = new WeakReference<>(activity);
        manager = ADRewardManager2.getInstance();
        service = ServiceManager.getService(RedPacketService.class);
    }

    @After
    public void stop() {
        // Frees the server's port so the next test can bind it again.
        server.stop();
    }

    // records listener calls and first arguments in events
    <L> L recorder(Class<L> type) {
        // Each call appends the method name and, when there are arguments, a space and the first
        // one; for example, error(20005, ad) gives "error 20005". The handler returns add's
        // Boolean, so only void methods suit it.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : " " + args[0]))));
    }

    static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms (about five seconds), draining the main looper after each
        // sleep so posted answers run; the assert then fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
