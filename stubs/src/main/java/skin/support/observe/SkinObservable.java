// Stand-in for skin-support (skin.support.observe): keeps the observers and notifies them of a skin change.
package skin.support.observe;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<SkinObserver> mObservers = new ArrayList<>();

    public synchronized void addObserver(SkinObserver observer) {
        if (observer == null) throw new NullPointerException();
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public synchronized void deleteObserver(SkinObserver observer) {
        mObservers.remove(observer);
    }

    public synchronized void deleteObservers() {
        mObservers.clear();
    }

    /** Calls every observer, newest last, with the given argument. */
    public void notifyUpdateSkin(Object arg) {
        SkinObserver[] observers;
        synchronized (this) {
            observers = mObservers.toArray(new SkinObserver[0]);
        }
        for (SkinObserver observer : observers) observer.updateSkin(this, arg);
    }
}
