/*
 * Shows a list of phone area codes as its own page and hands the user's choice back through an
 * OnAreaSelectListener. newInstance packs the areas, the title and a back-button flag into the
 * arguments. onCreate unpacks them through initArguments before initViews inflates one row per
 * area. Every exit removes the fragment first and then calls onAreaSelected: with the area on a
 * row tap and with null otherwise, and the two boolean flags separate back from close.
 */
package com.ss.union.login.sdk.login.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;

import sdk.union.core.common.util.FragmentUtils;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.login.mobile.contract.area.OnAreaSelectListener;
import sdk.union.core.login.mobile.model.Area;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.base.ui.config.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 切换手机号的归属地
 */
public class AreaSelectFragment extends AbsMobileContainerFragment {
    /**
     * Filled from the "key_areas" argument in onCreate. Each entry becomes one row in initViews.
     */
    public List<Area> areas = new ArrayList<>();
    /**
     * Shown in the container title; initArguments replaces it with key_title or a resource
     * default.
     */
    public String title = "";

    /**
     * Gets the result. The caller sets it after the fragment is added, so every call site checks
     * it for null.
     */
    public OnAreaSelectListener selectListener;

    @Override
    public String getContentLayoutName() {
        // Fixed layout name; initViews looks up the list root and the privacy container inside
        // it.
        return "lg_tt_ss_login_area_select";
    }

    public void setSelectListener(OnAreaSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void initViews() {
        super.initViews();
        //设置手机号区域列表
        LinearLayout areaList = (LinearLayout) findButton("lg_ll_area_select_root").getView();
        View thirdContainer = findView("id_lg_tt_ss_login_area_select_privacy_container");
        // Only the non-default style gets the 1dp list margin and the 11dp/26dp privacy margins;
        // the default style keeps the layout's own values.
        if (!AccountManager.getInstance().isDefaultStyle()) {
            LinearLayout.LayoutParams intrduceParam = (LinearLayout.LayoutParams) areaList.getLayoutParams();
            intrduceParam.topMargin = DensityUtils.dp2px(getContext() , 1f);
            areaList.setLayoutParams(intrduceParam);
            ViewGroup.MarginLayoutParams tittleParam = (ViewGroup.MarginLayoutParams) thirdContainer.getLayoutParams();
            tittleParam.topMargin = DensityUtils.dp2px(getContext() , 11);
            tittleParam.bottomMargin = DensityUtils.dp2px(getContext() , 26);
            thirdContainer.setLayoutParams(tittleParam);
        }
        if (containerTitleView != null) {
            containerTitleView.setText(title);
        }
        //生成地区列表
        for (int i = 0; i < areas.size(); i++) {
            final Area area = areas.get(i);
            View view = LayoutInflater.from(getContext()).inflate(ResourceHelper.getInstance().getLayoutId("lg_tt_ss_area_item"), areaList, false);
            TextView country = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_tv_country"));
            TextView number = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_tv_number"));
            View dividerLine = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_area_divide_line"));
            country.setText(area.name);
            number.setText(area.code);
            //最后一个item去掉分割线
            if (i == areas.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            }
            areaList.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is removed before the result is reported. Clearing the listener
                    // after the call means a second tap on a row delivers nothing.
                    FragmentUtils.remove(AreaSelectFragment.this);
                    AreaSelectFragment.this.trackPhoneArea(area.code);
                    if (selectListener != null) {
                        selectListener.onAreaSelected(area, false, false);
                        selectListener = null;
                    }

                }
            });
        }
        // A tap on the surrounding container counts as dismissal: the result is null and both
        // flags are false, so the caller sees neither back nor close.
        findButton("lg_content_container").getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.remove(AreaSelectFragment.this);
                if (selectListener != null) {
                    selectListener.onAreaSelected(null, false, false);
                    selectListener = null;
                }
            }
        });
        // The flag comes from newInstance; when it is absent the back button stays hidden.
        if (getArguments().getBoolean("key_back" , false)) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public final void trackPhoneArea(String area) {
        // Maps the dialling code to an analytics label: "+853" gives "macao", and any code outside
        // the four listed gives an empty string.
        String areaName = TextUtils.equals("+86", area) ? "china" : TextUtils.equals("+886", area) ? "taiwan" : TextUtils.equals("+852", area) ? "hongkong" : TextUtils.equals("+853", area) ? "macao" : "";
        trackEvent("phone_area" , areaName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that areas and title are set before initViews builds the
        // rows.
        initArguments();
    }

    @Override
    public void onCloseClicked() {
        // Close and back keep the listener, unlike a row tap; the third argument true tells the
        // caller that close was pressed.
        FragmentUtils.remove(AreaSelectFragment.this);
        if (selectListener != null) {
            selectListener.onAreaSelected(null, false, true);
        }
    }

    @Override
    public void popBackStackIfAny() {
        FragmentUtils.remove(AreaSelectFragment.this);
        if (selectListener != null) {
            selectListener.onAreaSelected(null, true, false);
        }
    }

    public final void initArguments() {
        //缓存参数
        areas = (ArrayList<Area>) getArguments().getSerializable("key_areas");
        // Bundle.getString with a default also returns that default when the stored value is null,
        // so newInstance(null, ...) still shows the resource title.
        title = getArguments().getString("key_title", getResourceString("lg_login_area_login_game"));
    }

    /**
     * initArguments casts key_areas back to ArrayList, so the list must go in through this method
     * as an ArrayList.
     */
    public static AreaSelectFragment newInstance(String title, ArrayList<Area> areas, boolean backVisible) {
        AreaSelectFragment fragment = new AreaSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_areas", areas);
        bundle.putString("key_title", title);
        bundle.putBoolean("key_back", backVisible);
        fragment.setArguments(bundle);
        return fragment;
    }
}
