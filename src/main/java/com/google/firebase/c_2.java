package com.google.firebase;

import android.os.LocaleList;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/**
 * Static helpers the app calls for newer platform APIs: locale lists (LocaleContextWrapper) and
 * completing the futures its network callbacks answer (WifiSsidCallback, WifiBindCallback).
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
