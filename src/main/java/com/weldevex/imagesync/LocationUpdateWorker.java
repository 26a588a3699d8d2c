/*
 * A WorkManager worker that starts LocationUpdateService and reports success at once, without
 * waiting for the service or checking that it started, so the work is never retried.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LocationUpdateWorker extends Worker {

    public LocationUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        context.startService(new Intent(context, LocationUpdateService.class));
        return ListenableWorker.Result.success();
    }
}
