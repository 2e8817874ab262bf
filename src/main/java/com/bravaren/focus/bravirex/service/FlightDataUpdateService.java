/*
 * Background WorkManager job that refreshes the airport cache of the BraviRexManager singleton on
 * each run and always reports success.
 */
package com.bravaren.focus.bravirex.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.BraviRexManager;

public class FlightDataUpdateService extends Worker {

    public Context context;

    public static int updateCount = 0;

    public FlightDataUpdateService(Context cont, WorkerParameters parameters) {
        super(cont,parameters);
        this.context = cont;
    }

    @NonNull
    @Override
    public Result doWork() {
        // The counter is static, so it counts the runs of every instance within the process.
        updateCount++;

        // refresh the airports cache
        BraviRexManager braviRexManager = BraviRexManager.getInstance();
        braviRexManager.getAirportCache().refresh(false);

        return Result.success();
    }
}
