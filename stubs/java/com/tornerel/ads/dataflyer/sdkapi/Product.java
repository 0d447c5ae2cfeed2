// Stands in for the ad SDK maker's separate event-upload library: the products that use it.
package com.tornerel.ads.dataflyer.sdkapi;

public enum Product {
    TorneRel_Ads_Sdk
}
