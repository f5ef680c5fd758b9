// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the pull-to-refresh header above a page.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5PullHeaderView {
    View getContentView();

    void onProgressUpdate(int progress);

    void onRefreshFinish();

    void setLastRefresh();

    void showFinish();

    void showLoading();

    void showOpen(int distance);

    void showOver();
}
