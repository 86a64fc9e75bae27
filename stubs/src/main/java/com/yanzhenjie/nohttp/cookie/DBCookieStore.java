// Stand-in for NoHttp (com.yanzhenjie.nohttp.cookie): the cookie jar requests share (in memory here);
// when disabled it keeps and sends no cookies.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class DBCookieStore implements CookieStore {
    private final CookieStore mStore = new CookieManager().getCookieStore();
    private boolean mEnable = true;

    /**
     * The context goes unused in this stub, unlike NoHttp, where it opens the database that keeps
     * the cookies.
     */
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        if (mEnable) mStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mEnable ? mStore.get(uri) : Collections.<HttpCookie>emptyList();
    }

    @Override
    public List<HttpCookie> getCookies() {
        return mEnable ? mStore.getCookies() : Collections.<HttpCookie>emptyList();
    }

    @Override
    public List<URI> getURIs() {
        return mEnable ? mStore.getURIs() : Collections.<URI>emptyList();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return mStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return mStore.removeAll();
    }
}
