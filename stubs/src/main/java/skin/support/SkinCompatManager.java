// Stand-in for skin-support (skin.support): the skin manager. No skin packages exist here, so the
// resources always stay the app's default ones; loading or restoring a skin records its name and
// notifies the observers (which restyle themselves from the app's own style settings).
package skin.support;

import android.os.Handler;
import android.os.Looper;

import skin.support.observe.SkinObservable;

public class SkinCompatManager extends SkinObservable {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static volatile SkinCompatManager sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mSkinName = "";
    private int mStrategy = SKIN_LOADER_STRATEGY_NONE;

    public static SkinCompatManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) sInstance = new SkinCompatManager();
            }
        }
        return sInstance;
    }

    /** The current skin's name; "" for the default skin. */
    public String getCurSkinName() {
        return mSkinName;
    }

    public int getCurSkinStrategy() {
        return mStrategy;
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, SKIN_LOADER_STRATEGY_NONE);
    }

    /** Switches to the named skin and notifies the observers on the main thread. */
    public void loadSkin(final String skinName, final SkinLoaderListener listener, final int strategy) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart();
                mSkinName = skinName == null ? "" : skinName;
                mStrategy = mSkinName.isEmpty() ? SKIN_LOADER_STRATEGY_NONE : strategy;
                notifyUpdateSkin(null);
                if (listener != null) listener.onSuccess();
            }
        });
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
