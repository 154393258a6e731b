/*
 * Tests CallPayService by catching what it posts on the default EventBus. The test registers
 * itself before each test and collects VoiceData and VoiceOrderData events in posted, in the order
 * they arrive. The static start methods only queue a service intent. runStartedService takes that
 * intent from the application shadow and runs the service itself, since Robolectric does not run
 * started services on its own.
 */
package com.renvorio.hth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.entiy.community.VoiceData;
import com.renvorio.hth.entiy.summon.VoiceOrderData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The voice-call payment service against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CallPayServiceTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Both event types share one list, so the tests can check the order in which they arrive.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onVoiceData(VoiceData data) {
        posted.add(data);
    }

    @Subscribe
    public void onVoiceOrder(VoiceOrderData data) {
        posted.add(data);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps this test instance from hearing events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    private void runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the intent the last start call queued; each start call is followed by exactly one
        // run.
        Intent started = shadowOf(app).getNextStartedService();
        // Creates the service and delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(CallPayService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void callPayPostsTheServersVoiceDataAndTheOrderInProgress() {
        standIn.signIn("1001");
        CallPayService.startCallPayService(RuntimeEnvironment.getApplication(), "3", "order-1", 1);
        runStartedService();
        Waits.until(() -> posted.size() == 1);
        VoiceData data = (VoiceData) posted.get(0);
        // No error message means the server accepted the payment; the posted VoiceData carries the
        // order number that was passed in.
        assertNull(data.getErrorMsg());
        assertEquals("order-1", data.getOrderNum());

        // The order-status call is a second, separate service start, so it needs its own run.
        CallPayService.startOrderStatusService(RuntimeEnvironment.getApplication());
        runStartedService();
        Waits.until(() -> posted.size() == 2);
        // The order in progress names the target "3" given to the payment call.
        assertEquals("3", ((VoiceOrderData) posted.get(1)).getTargetId());
    }

    @Test
    public void refusedPaymentPostsTheErrorVoiceData() {
        standIn.signIn("1001");
        CallPayService.startCallPayService(RuntimeEnvironment.getApplication(), "1002", "order-2", 1);
        runStartedService();
        Waits.until(() -> posted.size() == 1);
        // For target 1002 the server refuses the payment. The refusal arrives as VoiceData with
        // the server's error text, not as an exception.
        assertEquals("心心不足", ((VoiceData) posted.get(0)).getErrorMsg());
    }
}
