/*
 * Base activity that creates its presenter lazily through onBindPresenter and uses itself as the
 * presenter's view, detaching it on destroy.
 */
package com.solnenia.remotescreen.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseMvpActivity<P extends IMvpPresenter> extends AppCompatActivity implements IMvpView {

    private P mPresenter;

    protected P getPresenter() {
        if (mPresenter == null) {
            mPresenter = onBindPresenter();
        }
        return mPresenter;
    }

    public abstract P onBindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists here only if getPresenter was already called; otherwise onCreate
        // attaches nothing.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public AppCompatActivity getSelfActivity() {
        return this;
    }
}
