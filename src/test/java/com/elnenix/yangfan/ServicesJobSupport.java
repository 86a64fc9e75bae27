package com.elnenix.yangfan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Steps the service job tests share besides SignedInApp's start. */
public final class ServicesJobSupport {

    private ServicesJobSupport() {
    }

    /** Lets a second go by on the main looper and in real time, for answers that must not come. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Drops a singleton the app keeps for its process, as a new process would start without it. */
    public static void forget(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
