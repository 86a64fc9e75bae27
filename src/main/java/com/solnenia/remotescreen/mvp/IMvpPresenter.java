/*
 * Contract for presenters that attach, detach and report a view.
 */
package com.solnenia.remotescreen.mvp;

public interface IMvpPresenter<V extends IMvpView> {
    boolean isViewAttach();
    void attachView(V view);
    void detachView();
}
