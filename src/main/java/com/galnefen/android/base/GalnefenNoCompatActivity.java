/*
 * Plain Activity base that passes each result to one optional callback after the framework has
 * handled it. Unlike GalnefenActivity, it keeps no per-request listeners.
 */
package com.galnefen.android.base;

import android.app.Activity;
import android.content.Intent;

public class GalnefenNoCompatActivity extends Activity {

    private OnActivityResultCallBack mCallback;

    public GalnefenNoCompatActivity() {

    }


    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setActivityResuleCallBack(OnActivityResultCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallback != null) {
            mCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

}
