/*
 * Reuses the browser page for the cash desk, storing the URL, title, order number and refer under
 * its own argument keys. goBack replaces the base behaviour: with page history it steps back, and
 * otherwise it asks PayService for the order's result and uses the answer directly. That result
 * goes to the host activity, which then finishes.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.union.login.sdk.model.LGPayResult;

import sdkpay.PayService;

/**
 * The pay cash desk: the order's cash-desk page in the SDK browser. Leaving it (back on its first
 * page) returns the order's pay result, as the billing service answers it, under "pay_result".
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

    @Override
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Activity activity = getActivity();
        // Without an activity there is nowhere to deliver the result, so nothing is queried.
        if (activity == null) {
            return;
        }
        Bundle args = getArguments();
        LGPayResult result = PayService.query(args.getString("order_no"), args.getString("refer"));
        // The code is always RESULT_OK; the payment outcome is carried only by the "pay_result"
        // extra.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Routes system back through goBack, so it also delivers the pay result.
        goBack();
        return true;
    }
}
