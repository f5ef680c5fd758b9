// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): an item of the page's nav menu.
package com.alipay.mobile.nebula.view;

public class H5NavMenuItem {
}
