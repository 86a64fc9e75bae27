/*
 * Stand-in for MobSDK (com.mob), the base of ShareSDK: see MobSDK.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
