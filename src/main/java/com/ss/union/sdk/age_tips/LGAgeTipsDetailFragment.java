/*
 * Shows age-tips text in a fragment window. onCreateView inflates and wires the layout, then
 * onViewCreated uses cached text from the text config or, if that is empty, requests the text over
 * the network. The request shows a loading dialog and later, on the UI thread, either fills the
 * text view or swaps the scroll view for a retry card whose button requests again. Margins are
 * recomputed for landscape or portrait at creation and on every configuration change, and the
 * close button pops the activity's back stack.
 */
package com.ss.union.sdk.age_tips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;

import game.sdk.core.common.util.KeyboardVisibilityHelper;
import sdk.union.core.common.util.ResourceHelper;
import game.sdk.core.config.data.TextConfigManager;
import lib.sdk.core.login.module.callback.RequestCallback;
import game.sdk.core.service.agetips.AgeTipsRequester;
import lib.game.core.main.app.ui.ThreadHelper;
import game.sdk.core.ui.util.PxUtils;

public class LGAgeTipsDetailFragment extends AbsMobileFragment implements KeyboardVisibilityHelper.KeyboardVisibilityCallback {
    /**
     * These view references are looked up in onCreateView and used by every later method, so they
     * are null until the view has been created.
     */
    public LinearLayout containerLayout;
    public ScrollView scrollView;
    public TextView contentText;
    public NoNetWorkCard noNetCard;
    public ImageView closeButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceHelper.getInstance().getLayoutId("lg_age_tips_window"), container, false);
        containerLayout = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_age_tips_window_container"));
        scrollView = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_age_tips_window_scroll_view"));
        contentText = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_age_tips_window_text_content"));
        closeButton = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_btn_close"));
        noNetCard = rootView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_age_tips_window_no_net_card"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        noNetCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgeTips();
            }
        });
        // Applies the margins for the current orientation at creation, because
        // onConfigurationChanged only runs on later changes.
        adjustLayout(getActivity().getResources().getConfiguration().orientation);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayout(newConfig.orientation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String content = TextConfigManager.getInstance().getAgeTipsText();
        // Null or empty cached text triggers a network load; otherwise no request is made.
        if (TextUtils.isEmpty(content)) {
            loadAgeTips();
        } else {
            contentText.setText(content);
        }
    }

    public boolean shouldHideTitle() {
        return false;
    }

    public final void closeWindow() {
        // With an empty back stack the close button does nothing.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public static LGAgeTipsDetailFragment newInstance(Bundle args) {
        LGAgeTipsDetailFragment fragment = new LGAgeTipsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        noNetCard.setVisibility(View.GONE);
    }

    public final void loadAgeTips() {
        // Hides the retry card first, so a retry shows the scroll view again while the request is
        // loading.
        showContent();
        showLoadingDialog();
        AgeTipsRequester.request(getActivity(), new RequestCallback() {
            @Override
            public void onSuccess(Object arg) {
                // The success result is cast to String, so a result of any other type throws
                // ClassCastException; a null result passes the cast and ends on the retry card.
                String resStr = (String) arg;
                showResult(resStr);
            }

            @Override
            public void onError(int eCode, String errorMsg) {
                // In both outcomes the dialog dismissal and the view changes are posted through
                // ThreadHelper to run on the UI thread.
                ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showRetryCard();
                    }
                });
            }

            public void showResult(final String res) {
                ThreadHelper.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // An empty or null success response is treated like an error and shows the
                        // retry card.
                        if (TextUtils.isEmpty(res)) {
                            showRetryCard();
                        } else {
                            showContent();
                            contentText.setText(res);
                        }
                    }
                });
            }
        });
    }

    public final void showRetryCard() {
        scrollView.setVisibility(View.GONE);
        noNetCard.setVisibility(View.VISIBLE);
    }

    public final void adjustLayout(int orientation) {
        // The 24dp and 126dp margins swap roles by orientation: landscape puts 126dp on the sides
        // and 24dp at top and bottom, and portrait does the reverse.
        int margin24 = PxUtils.dp2px(24f);
        int margin126 = PxUtils.dp2px(126f);
        // New params are built on each call, so no margin carries over from the previous
        // orientation; for example, the no-net card's 55dp top margin is dropped after turning to
        // landscape.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams noNetParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            rootParams.leftMargin = margin126;
            rootParams.rightMargin = margin126;
            rootParams.topMargin = margin24;
            rootParams.bottomMargin = margin24;
            containerLayout.setLayoutParams(rootParams);

            scrollParams.bottomMargin = PxUtils.dp2px(24f);
            scrollView.setLayoutParams(scrollParams);
            noNetCard.setLayoutParams(noNetParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            rootParams.leftMargin = margin24;
            rootParams.rightMargin = margin24;
            rootParams.topMargin = margin126;
            rootParams.bottomMargin = margin126;
            containerLayout.setLayoutParams(rootParams);

            // Portrait reserves 54dp below the scroll view instead of 24dp, and moves the no-net
            // card 55dp down.
            scrollParams.bottomMargin = PxUtils.dp2px(54f);
            scrollView.setLayoutParams(scrollParams);
            noNetParams.topMargin = PxUtils.dp2px(55f);
            // Any other orientation value, such as undefined, leaves the current layout params
            // unchanged.
            noNetCard.setLayoutParams(noNetParams);
        }
    }
}
