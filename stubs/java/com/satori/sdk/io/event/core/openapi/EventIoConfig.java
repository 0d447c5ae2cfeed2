// Stands in for the event-IO SDK's configuration (the SDK is not here): the application it runs in.
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfig {
    final Application mApplication;

    EventIoConfig(Application application) {
        mApplication = application;
    }
}
