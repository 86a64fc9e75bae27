package com.galnefen.android.base;

import android.content.Intent;

/**
 * In GalnefenActivity this receives every result before any per-request listener.
 */
public interface OnActivityResultCallBack {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
}
