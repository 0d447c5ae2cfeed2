/*
 * Checks GaidUtil.getAdvertisingId against a Binder registered with Robolectric for the
 * advertising-id bind intent, whose first call transaction replies with the current value of the
 * id field. The single test runs in a fixed order because the util keeps its result between calls:
 * a null context, a call on the test's main thread, an unbindable service, a successful bind, and
 * then a changed id that the cached result hides.
 */
package com.norvotec.gunidle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class GaidUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read by the binder each time it answers, so changing it later shows whether a new
     * transaction took place.
     */
    private String id = "gaid-1";

    /**
     * Calls getAdvertisingId on a fresh thread and joins it, because the call is refused on the
     * main thread; the one-element array carries the result out of the lambda.
     */
    private String bg(Context c) throws Exception {
        String[] r = new String[1];
        Thread t = new Thread(() -> r[0] = GaidUtil.getAdvertisingId(c));
        t.start();
        t.join();
        return r[0];
    }

    // GaidUtil.getAdvertisingId: id from the service, cached; empty retried; null context; main thread refused
    @Test
    public void advertisingId() throws Exception {
        String action = "com.google.android.gms.ads.identifier.service.START";
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "Ads"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // Only the first call transaction is answered; any other code is reported
                        // as unhandled.
                        if (code != IBinder.FIRST_CALL_TRANSACTION) {
                            return false;
                        }
                        // Checks the interface token the caller wrote, then writes the
                        // no-exception header before the string, which is the reply layout the
                        // caller reads back.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        reply.writeString(id);
                        return true;
                    }
                });
        // Makes onServiceConnected run inside bindService, so the connection arrives even while
        // the main thread is blocked in join.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        assertNull(GaidUtil.getAdvertisingId(null));
        assertEquals("", GaidUtil.getAdvertisingId(app));
        // Makes bindService fail for this action; the empty result must not be cached, as the next
        // successful call shows.
        shadowOf(app).declareActionUnbindable(action);
        assertEquals("", bg(app));
        // Clears the unbindable list on the shared instrumentation so the next bind succeeds.
        shadowOf(ShadowInstrumentation.getInstrumentation()).getUnbindableActions().clear();
        assertEquals("gaid-1", bg(app));
        id = "gaid-2";
        // The binder would now answer gaid-2, so gaid-1 proves the earlier result was cached.
        assertEquals("gaid-1", bg(app));
        // Once a value is cached, even a null context returns it instead of null.
        assertEquals("gaid-1", GaidUtil.getAdvertisingId(null));
        // One unbound connection: the single successful bind was released after reading the id.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
