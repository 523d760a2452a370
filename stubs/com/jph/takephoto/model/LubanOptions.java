// Stand-in for TakePhoto's LubanOptions: compression bounds, accepted and kept; this stand-in does not compress.
package com.jph.takephoto.model;

public class LubanOptions {

    public int maxWidth, maxHeight, maxSize;

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
