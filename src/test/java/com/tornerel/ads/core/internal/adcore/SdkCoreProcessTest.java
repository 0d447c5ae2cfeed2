/*
 * Checks that SdkCore.init in a process whose name carries a suffix after the package name leaves
 * the DataFlyer null and the OAID empty.
 */
package com.tornerel.ads.core.internal.adcore;

import static org.junit.Assert.*;

import android.app.Application;

import com.tornerel.ads.core.api.TorneRelAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreProcessTest {
    // init in a secondary process: no DataFlyer, and no OAID to read
    @Test
    public void secondaryProcessHasNoEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // The :remote suffix makes the process differ from the app's main process.
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        SdkCore core = TorneRelAds.getDefault();
        core.init(app, "app-p");
        assertNull(core.getDataFlyer());
        assertEquals("", core.getOAID());
    }
}
