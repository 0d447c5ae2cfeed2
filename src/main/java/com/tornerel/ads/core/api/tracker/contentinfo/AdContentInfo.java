package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * What is known of a loaded ad's content: its interaction type and the network's own ad object.
 */
public class AdContentInfo {
    /**
     * What a click on the ad does; the id is what the ad unit's skip list names.
     */
    public enum InteractionType {
        BROWSER(1),
        DOWNLOAD(2),
        DEEPLINK(3);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private InteractionType interactionType;
    private Object networkAd;

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }
}
