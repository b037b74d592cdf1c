package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.customCamera;

import android.content.Context;

/**
 * How the hidden camera takes its picture. The codes are those of the hidden-camera library these
 * classes come from: facing 1 is the front camera, resolution 7895 medium, format 849 JPEG.
 */
public class CameraConfig {
    public static final int RESOLUTION_MEDIUM = 7895;

    int facing;
    int resolution;
    int imageFormat;

    public Builder getBuilder(Context context) {
        return new Builder();
    }

    public class Builder {
        public Builder setCameraFacing(int facing) {
            CameraConfig.this.facing = facing;
            return this;
        }

        public Builder setCameraResolution(int resolution) {
            CameraConfig.this.resolution = resolution;
            return this;
        }

        public Builder setImageFormat(int imageFormat) {
            CameraConfig.this.imageFormat = imageFormat;
            return this;
        }

        public CameraConfig build() {
            return CameraConfig.this;
        }
    }
}
