/*
 * Gives each V-app page a single RequestExecutor, which runs a BindRequest at once on the calling
 * thread, with nothing queued.
 */
package com.ss.union.vapp;

import androidx.fragment.app.FragmentActivity;

import sdk.shared.core.vapp.BindRequest;

/**
 * Base of the V-app pages: runs their requests.
 */
public class BaseVActivity extends FragmentActivity {
    private final RequestExecutor executor = new RequestExecutor();

    public static class RequestExecutor {
        public void execute(BindRequest request) {
            request.run();
        }
    }

    public RequestExecutor getRequestExecutor() {
        return executor;
    }
}
