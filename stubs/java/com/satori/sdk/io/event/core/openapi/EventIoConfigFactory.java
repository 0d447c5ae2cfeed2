// Stands in for the event-IO SDK's configuration factory (the SDK is not here).
package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

public class EventIoConfigFactory {
    public static Builder toBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application mApplication;

        Builder(Application application) {
            mApplication = application;
        }

        public EventIoConfig build() {
            return new EventIoConfig(mApplication);
        }
    }
}
