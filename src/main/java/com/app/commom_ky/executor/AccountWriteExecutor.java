package com.app.commom_ky.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread, so account file writes run in order.
 */
public class AccountWriteExecutor implements ThreadExecutor {
    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
