// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the H5 service that makes pages and knows the topmost one.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5Service {
    private volatile H5Page topPage;

    /** Makes the page on the main looper and hands it to the listener there. */
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                H5PageImpl page = new H5PageImpl(activity, bundle);
                topPage = page;
                listener.getH5Page(page);
            }
        });
    }

    /** The page made last, or null when none was made. */
    public H5Page getTopH5Page() {
        return topPage;
    }
}
