/*
 * Lets a presenter reach the hosting activity, typed by the caller.
 */
package com.solnenia.remotescreen.mvp;

import androidx.fragment.app.FragmentActivity;

public interface IMvpView {
    <T extends FragmentActivity> T getSelfActivity();
}
