package com.elnenix.yangfan.upload.http;

import java.io.IOException;

public interface CancellationHandler {

    boolean isCancelled();

    /**
     * Signals that an operation was cancelled.
     */
    class CancellationException extends IOException {
    }
}
