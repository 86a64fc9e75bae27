/*
 * Stand-in for the MD360 VR library's camera director (com.asha.vrlib.MD360Director): the view
 * angle, eye and look-at offsets of one eye of the 360 renderer. Nothing is drawn here; the
 * renderer stand-in only keeps one director per eye.
 */
package com.asha.vrlib;

public class MD360Director {
    private final float mAngle;
    private final float mEyeX;
    private final float mLookX;

    private MD360Director(Builder builder) {
        mAngle = builder.angle;
        mEyeX = builder.eyeX;
        mLookX = builder.lookX;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private float angle = 0f;
        private float eyeX = 0f;
        private float lookX = 0f;

        public Builder setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public Builder setEyeX(float eyeX) {
            this.eyeX = eyeX;
            return this;
        }

        public Builder setLookX(float lookX) {
            this.lookX = lookX;
            return this;
        }

        public MD360Director build() {
            return new MD360Director(this);
        }
    }
}
