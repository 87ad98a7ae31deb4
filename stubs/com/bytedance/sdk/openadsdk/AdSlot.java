package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the ByteDance (Pangle) ad SDK, which no registry serves: the members the app calls,
 * no ad network. Every load answers at once, on the main thread, with a plain placeholder ad view
 * (a grey box saying "Ad" with a "Skip" button), so the shown and closed paths of the app run.
 */
public final class AdSlot {
    public String codeId;
    public int adCount = 1;
    public float expressWidth;
    public float expressHeight;
    public int imageWidth;
    public int imageHeight;

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
