package com.mivorio.dev623845.app713665;

/**
 * Where banners are placed.
 */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * CONTENT is the only position, and the two-argument loadBanner uses it.
     */
    public enum Position {
        CONTENT
    }
}
