/*
 * Stand-in for the MD360 VR library's director factory (com.asha.vrlib.MD360DirectorFactory): the
 * renderer asks it for one director per eye (index 0, and 1 in glass mode).
 */
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
