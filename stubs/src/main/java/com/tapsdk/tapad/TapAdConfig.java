// Stand-in for the TapAd SDK's configuration: keeps what the builder is given.
package com.tapsdk.tapad;

public class TapAdConfig {
    public final long mediaId;
    public final String mediaName;
    public final String mediaKey;
    public final String mediaVersion;
    public final String tapClientId;
    public final boolean debug;
    public final String gameChannel;
    public final boolean shakeEnabled;
    public final TapAdCustomController customController;

    private TapAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        mediaVersion = builder.mediaVersion;
        tapClientId = builder.tapClientId;
        debug = builder.debug;
        gameChannel = builder.gameChannel;
        shakeEnabled = builder.shakeEnabled;
        customController = builder.customController;
    }

    public static class Builder {
        private long mediaId;
        private String mediaName;
        private String mediaKey;
        private String mediaVersion;
        private String tapClientId;
        private boolean debug;
        private String gameChannel;
        private boolean shakeEnabled;
        private TapAdCustomController customController;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            this.mediaVersion = mediaVersion;
            return this;
        }

        public Builder withTapClientId(String tapClientId) {
            this.tapClientId = tapClientId;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            this.gameChannel = gameChannel;
            return this;
        }

        public Builder shakeEnabled(boolean shakeEnabled) {
            this.shakeEnabled = shakeEnabled;
            return this;
        }

        public Builder withCustomController(TapAdCustomController customController) {
            this.customController = customController;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
