// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the page's nav menu view.
package com.alipay.mobile.nebula.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface H5NavMenuView {
    View getItemView(int position, ViewGroup parent);

    int getListCount();

    void setList(List<H5NavMenuItem> list);
}
