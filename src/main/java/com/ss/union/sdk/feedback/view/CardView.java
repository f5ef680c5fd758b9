/*
 * Base for the feedback form's cards. It inflates the layout named by getLayoutName into itself in
 * the constructor, then calls initData and initView, in that order, from onFinishInflate. The
 * remaining hooks are empty defaults for subclasses to override.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import union.sdk.core.common.click.AntiShakeClickListener;
import sdk.union.core.common.util.ResourceHelper;

public abstract class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getLayoutName runs during the super constructor, before subclass fields are initialised,
        // so it must not depend on them.
        LayoutInflater.from(context).inflate(ResourceHelper.getInstance().getLayoutId(getLayoutName()), this, true);
    }

    public void initData() {

    }

    public void initView() {

    }

    public void reloadData() {

    }

    public abstract String getLayoutName();

    public <T extends View> T findViewByName(String name) {
        return findViewById(ResourceHelper.getInstance().getIdentifier("id", name));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Data is prepared before views are looked up, so initView can use it.
        initData();
        initView();
    }

    public OnClickListener antiShake(OnClickListener listener) {
        return new AntiShakeClickListener(listener);
    }
}
