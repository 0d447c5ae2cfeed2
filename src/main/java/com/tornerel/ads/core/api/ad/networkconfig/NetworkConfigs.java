package com.tornerel.ads.core.api.ad.networkconfig;

import com.tornerel.ads.core.api.TorneRelAds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Network specific config objects, one per class.
 */
public class NetworkConfigs {
    private final Map<Class<?>, Object> mConfigs = new ConcurrentHashMap<>();

    /**
     * Adds the config under its own class, replacing an earlier one of that class; null is ignored.
     */
    public NetworkConfigs addNetworkConfig(Object config) {
        if (config != null) {
            mConfigs.put(config.getClass(), config);
        }
        return this;
    }

    public <C> C getNetworkConfig(Class<C> clazz) {
        return clazz.cast(mConfigs.get(clazz));
    }

    /**
     * This config of the class, or else the global one.
     */
    public <C> C getNetworkConfigOrGlobal(Class<C> clazz) {
        C config = getNetworkConfig(clazz);
        return config != null ? config : getGlobalNetworkConfig(clazz);
    }

    /**
     * The config of the class in the SDK's global network configs; null when there is none.
     */
    public static <C> C getGlobalNetworkConfig(Class<C> clazz) {
        NetworkConfigs global = TorneRelAds.getDefault() != null
                ? TorneRelAds.getDefault().getGlobalNetworkConfigs() : null;
        return global != null ? global.getNetworkConfig(clazz) : null;
    }
}
