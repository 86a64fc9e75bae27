/*
 * Presenter base that holds a single view, set in the constructor and cleared by detachView.
 * attachView fills it only when it is empty, so a second view never replaces the first.
 */
package com.solnenia.remotescreen.mvp;

public abstract class BaseMvpPresenter<V extends IMvpView> implements IMvpPresenter {

    protected V mViewRef;

    public BaseMvpPresenter(V view) {
        addView(view);
    }

    public void addView(V view) {
        mViewRef = view;
    }

    protected abstract V getView();

    @Override
    public boolean isViewAttach() {
        return null != mViewRef;
    }

    @Override
    public void attachView(IMvpView view) {
        if(null == mViewRef) {
            mViewRef = (V) view;
        }
    }

    @Override
    public void detachView() {
        if(null != mViewRef){
            mViewRef = null;
        }
    }
}
