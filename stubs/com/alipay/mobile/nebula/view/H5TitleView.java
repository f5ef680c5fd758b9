// Stand-in for the mPaaS H5 container (Alipay Nebula SDK, not served by any registry): the title bar of a page; the page sets its H5Page and its title.
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

public interface H5TitleView {
    void enableBackButtonBackground(boolean enable);

    void enableTitleSegControl(boolean enable);

    int getBackgroundColor();

    ColorDrawable getContentBgView();

    View getContentView();

    View getDivider();

    IH5TinyPopMenu getH5TinyPopMenu();

    View getHdividerInTitle();

    TextView getMainTitleView();

    View getOptionMenuContainer(int index);

    View getOptionMenuContainer();

    View getPopAnchor();

    TextView getSubTitleView();

    String getTitle();

    void initTitleSegControl(JSONObject jsonObject);

    void openTranslucentStatusBarSupport(int i);

    void releaseViewList();

    void resetTitleColor(int color);

    void setBackCloseBtnImage(String s);

    void setBackgroundAlphaValue(int alpha);

    void setBackgroundColor(int color);

    void setBtIcon(Bitmap bitmap, int i);

    void setH5Page(H5Page h5Page);

    void setIH5TinyPopMenu(IH5TinyPopMenu ih5TinyPopMenu);

    void setIconBlueTheme();

    void setIconWhiteTheme();

    void setImgTitle(Bitmap bitmap);

    void setImgTitle(Bitmap bitmap, String s);

    void setOptionMenu(JSONObject jsonObject);

    void setOptionMenu(String s, JSONObject jsonObject);

    void setOptionType(H5Param.OptionType optionType);

    void setOptionType(H5Param.OptionType optionType, int i, boolean b);

    void setSubTitle(String subTitle);

    void setTitle(String title);

    View setTitleBarSearch(Bundle bundle);

    void setTitleColorBlueTheme();

    void setTitleColorWhiteTheme();

    void setTitleTxtColor(int color);

    void setTitleView(View view);

    void showBackButton(boolean show);

    void showBackHome(boolean show);

    void showCloseButton(boolean show);

    void showOptionMenu(boolean show);

    void showTitleDisclaimer(boolean show);

    void showTitleLoading(boolean show);

    void switchToBlueTheme();

    void switchToTitleBar();

    void switchToWhiteTheme();
}
