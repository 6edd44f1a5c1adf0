// Stand-in for the ad network's SDK, which no registry serves.
package com.bytedance.msdk.api;

public class AdSlot {
    public static class Builder {
        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption videoOption) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
