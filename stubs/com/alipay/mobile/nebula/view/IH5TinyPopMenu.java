// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the title bar's small pop-up menu.
package com.alipay.mobile.nebula.view;

public interface IH5TinyPopMenu {
}
