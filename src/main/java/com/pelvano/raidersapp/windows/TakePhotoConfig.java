/*
 * Holds photo-taking options as a mutable bean: a crop switch, a crop aspect ratio, an output size
 * that defaults to 800 by 800, a scale flag, and a selection limit that defaults to 9. Values are
 * set either through the setters or through the chained Builder.
 */
package com.pelvano.raidersapp.windows;

/**
 * <p><b>类描述： </b>拍照配置类</p>
 */

public class TakePhotoConfig {
    /**
     * 是否需要裁剪
     */
    private boolean crop = false;
    /**
     * 裁剪图片比例宽
     */
    private int aspectX;
    /**
     * 裁剪图片比例高
     */
    private int aspectY;
    /**
     * 裁剪/压缩图片宽
     */
    private int outputX = 800;
    /**
     * 裁剪/压缩图片高
     */
    private int outputY = 800;
    /**
     * 裁剪图片支持任意比例，压缩 是否按宽高百分比压缩
     */
    private boolean isScale = false;
    /**
     * 最大可选择个数
     */
    private int MAX_SIZE = 9;

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /**
     * TakePhotoPopWindow allows picking up to this many images when the value is above 1; a value
     * of 1, 0 or a negative number means a single image.
     */
    public int getMAX_SIZE() {
        return MAX_SIZE;
    }

    public void setMAX_SIZE(int MAX_SIZE) {
        this.MAX_SIZE = MAX_SIZE;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    /**
     * Stays 0 unless set. It reaches the crop options only when isScale is true; otherwise the
     * output size is used instead.
     */
    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public boolean isScale() {
        return isScale;
    }

    public void setScale(boolean scale) {
        isScale = scale;
    }

    public static class Builder {
        private TakePhotoConfig mTakePhotoConfig;

        /**
         * Each Builder wraps exactly one config, which starts from the field defaults.
         */
        public Builder() {
            mTakePhotoConfig = new TakePhotoConfig();
        }

        public Builder setMaxSize(int maxSize) {
            mTakePhotoConfig.setMAX_SIZE(maxSize);
            return this;
        }

        public Builder setCrop(boolean crop) {
            mTakePhotoConfig.setCrop(crop);
            return this;
        }

        public Builder setOutputX(int outputX) {
            mTakePhotoConfig.setOutputX(outputX);
            return this;
        }

        public Builder setOutputY(int outputY) {
            mTakePhotoConfig.setOutputY(outputY);
            return this;
        }

        public Builder setAspectY(int aspectY) {
            mTakePhotoConfig.setAspectY(aspectY);
            return this;
        }

        public Builder setAspectX(int aspectX) {
            mTakePhotoConfig.setAspectX(aspectX);
            return this;
        }

        public Builder setIsScale(boolean isScale) {
            mTakePhotoConfig.setScale(isScale);
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called after create() still change a
         * config that has already been handed out.
         */
        public TakePhotoConfig create() {
            return mTakePhotoConfig;
        }
    }
}
