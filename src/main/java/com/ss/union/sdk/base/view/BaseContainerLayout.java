/*
 * A ScrollView that inflates a fixed base container as its child when constructed and then lets
 * callers load a content layout, looked up by name, into the lg_content_container view inside it.
 */
package com.ss.union.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.union.core.common.util.ResourceHelper;

/**
 * @Description 可滚动的容器布局，内容布局按名称加载
 */
public class BaseContainerLayout extends ScrollView {
    public BaseContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public final void inflateLayout() {
        // Every constructor ends in the three-argument one, so each instance holds the base
        // container before setContentLayout can find its content view.
        int layoutId = ResourceHelper.getInstance().getIdentifier("layout", "lg_tt_ss_base_container");
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setContentLayout(String contentId){
        int layoutId = ResourceHelper.getInstance().getIdentifier("layout", contentId);
        ViewGroup contentContainer = (ViewGroup) findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_content_container"));
        // Each call appends another inflated layout to the container and does not replace earlier
        // content.
        LayoutInflater.from(getContext()).inflate(layoutId, contentContainer);
    }
}
