package com.ss.union.login.sdk.fragment;

import android.os.Bundle;

/**
 * The pay cash desk: the order's cash-desk page in the SDK browser.
 */
public class LGPayFragment extends BrowserFragment {

    public static LGPayFragment newInstance(String url, String orderNo, String refer, String title) {
        LGPayFragment fragment = new LGPayFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_title", title);
        args.putString("order_no", orderNo);
        args.putString("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }
}
