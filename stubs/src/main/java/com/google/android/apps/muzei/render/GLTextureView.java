/*
 * Stand-in for muzei's GLTextureView (com.google.android.apps.muzei.render.GLTextureView), the GL
 * render view the VR renderer (com.asha.vrlib stand-in) is built on. Nothing is rendered here, so it
 * is a plain TextureView.
 */
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
