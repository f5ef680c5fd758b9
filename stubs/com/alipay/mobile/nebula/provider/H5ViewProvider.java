// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): provider of the views drawn around a page (title bar, nav menu, pull header, content).
package com.alipay.mobile.nebula.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public interface H5ViewProvider {
    H5NavMenuView createNavMenu();

    H5PullHeaderView createPullHeaderView(Context context, ViewGroup parent);

    H5TitleView createTitleView(Context context);

    H5WebContentView createWebContentView(Context context);
}
