package com.google.firebase;

import android.os.LocaleList;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers the app calls for newer platform APIs: locale lists (LocaleContextWrapper) and
 * the futures its network callbacks answer (WifiSsidCallback, WifiBindCallback, WifiUtils).
 */
public final class c_2 {
    private c_2() {
    }

    /** The platform's current default locale list. */
    public static LocaleList g() {
        return LocaleList.getDefault();
    }

    /** A locale list of the given locales, in order. */
    public static LocaleList b(Locale[] locales) {
        return new LocaleList(locales);
    }

    /** A new future for a network callback to answer. */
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

    /** Completes the future with false (no network, or not the expected one). */
    public static void i(CompletableFuture future) {
        future.complete(Boolean.FALSE);
    }

    /** Completes the future with the given answer. */
    public static void j(CompletableFuture future, boolean value) {
        future.complete(value);
    }

    /** Completes the future with true (the network is bound). */
    public static void o(CompletableFuture future) {
        future.complete(Boolean.TRUE);
    }

    /** Completes the future with the error that stopped it. */
    public static void k(CompletableFuture future, Throwable error) {
        future.completeExceptionally(error);
    }
}
