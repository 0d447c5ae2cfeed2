/*
 * Binds to the Play services advertising-ID service and waits on a one-slot queue for the binder
 * that the connection callback delivers. It then makes one raw binder call and reads a string from
 * the reply as the ID. The calling thread blocks for up to the timeout. Once binding succeeds, the
 * outer finally unbinds on every exit path, whether the call returns or throws.
 */
package com.norvotec.gunidle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising ID from Google Play services' advertising-ID service; blocks, so never on
 * the main thread.
 */
public class AdvertisingIdClient {
    /**
     * Caps the wait for the connection callback, so a service that never connects ends in
     * IllegalStateException instead of a hang.
     */
    private static final long TIMEOUT_SECONDS = 10;

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, InterruptedException, RemoteException {
        // onServiceConnected is delivered on the main thread, so blocking that thread in poll
        // would keep the binder from ever arriving until the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Capacity 1 means only the first binder is kept; a second offer returns false and that
        // binder is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The queue takes no null; a null binder is left to the timeout.
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Advertising ID service not available");
        }
        try {
            IBinder binder = binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Advertising ID service did not connect in time");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token must be written before any arguments, because binder
                // services that check their interface read it first.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception the service wrote into the reply before the string is
                // read, so a remote failure surfaces as an exception rather than a bogus ID.
                reply.readException();
                return new Info(reply.readString());
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
