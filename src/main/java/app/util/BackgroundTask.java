package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's background tasks, in the manner of android.os.AsyncTask: onPreExecute runs on
 * the calling (main) thread, doInBackground on one shared background thread, so tasks run one after
 * another, and then onPostExecute with its result, or onCancelled once cancel was called, on the
 * main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BackgroundTask");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean cancelled = false;

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        onPreExecute();
        SERIAL.execute(() -> {
            Result result = null;
            if (!cancelled) {
                result = doInBackground(params);
            }
            Result value = result;
            mainHandler.post(() -> finish(value));
        });
        return this;
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    /**
     * Hands the background result to the main thread's callback.
     */
    public final void finish(Result result) {
        if (cancelled) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
