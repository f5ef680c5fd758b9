/*
 * Shows a second privacy warning screen with two buttons. The deny button logs two events and
 * shows the warning toast while the screen stays open. The agree button logs an event and pops the
 * fragment back stack. Orientation changes are recorded but change no layout.
 */
package com.ss.union.sdk.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;

import sdk.union.core.common.util.ResourceHelper;
import light.game.sdk.login.core.event.AnalyticsLogger;

public class PrivacyPolicyWaringFragment extends AbsMobileFragment {
    public Activity activity;

    public View agreeButton;
    public View denyButton;

    /**
     * Starts at -1, so the first configuration change is always recorded.
     */
    public int lastOrientation = -1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // Buttons are wired only when an activity is attached; otherwise taps do nothing.
        bindButtons();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_fragment_privacy_policy_waring"), container, false);
        view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_waring_content"));
        TextView descText = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_waring_desc"));
        agreeButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_waring_agree"));
        denyButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_request_permission_waring_deny"));
        return view;
    }

    public final void bindButtons() {
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.onEvent("Light_GAME", "confirm_show",
                        "click_still_disagree");
                AnalyticsLogger.onEvent("Light_GAME", "confirm_show",
                        "toast_show");
                // The screen stays open, and the toast is the only response to a deny.
                AbsMobileFragment.showToast(activity, 0, ResourceHelper.getInstance().getString("lg_privacy_policy_waring_toast"));
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.onEvent("Light_GAME", "confirm_show",
                        "click_return_privacy");
                goBack();
            }
        });
    }

    /**
     * Pops only when the back stack has entries, so with an empty stack the tap does nothing. A
     * missing activity makes the call throw inside the try, and the exception is only printed.
     */
    public void goBack() {
        try {
            // return to the previous page on the back stack
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
