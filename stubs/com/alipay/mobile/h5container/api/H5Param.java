// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): H5 page parameter names and the title bar option types.
package com.alipay.mobile.h5container.api;

public class H5Param {
    /** Key in the H5Bundle params of the URL a new page loads at once. */
    public static final String URL = "url";

    public enum OptionType {
        ICON, TEXT, MENU
    }
}
