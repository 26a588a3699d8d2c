package com.google.firebase;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers around CompletableFuture, used to wait for a network callback's answer.
 */
public final class c_2 {

    private c_2() {
    }

    public static CompletableFuture f() {
        return new CompletableFuture();
    }

    /** Waits for the answer. */
    public static Object c(CompletableFuture future) throws Exception {
        return future.get();
    }

    /** Waits for the answer at most timeoutMillis. */
    public static Object d(CompletableFuture future, long timeoutMillis) throws Exception {
        return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public static void o(CompletableFuture future) {
        future.complete(Boolean.TRUE);
    }

    public static void i(CompletableFuture future) {
        future.complete(Boolean.FALSE);
    }

    public static void j(CompletableFuture future, boolean value) {
        future.complete(value);
    }

    public static void k(CompletableFuture future, Exception e) {
        future.completeExceptionally(e);
    }
}
