/*
 * Shows the privacy-policy consent card with tappable links to the user agreement and the privacy
 * policy, and reports the choice to the init handler when the fragment is destroyed. Agreeing sets
 * agreed and finishes the activity, so onDestroy calls onPrivacyAgree and then onInitContinue. The
 * first disagree only shows a toast. The second sends an event and, once the report succeeds or
 * fails, finishes the recorded activities and ends the process. If the fragment is destroyed with
 * neither outcome, onPrivacyCancel is called.
 */
package com.ss.union.sdk.init.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ss.union.sdk.init.InitActivity;

import sdk.union.core.common.init.InitManager;
import sdk.union.core.base.lifecycle.ActivityRecorder;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.base.util.SpanBuilder;
import sdk.union.core.base.util.KeyboardObserver;
import light.game.sdk.login.core.AgreementUrls;
import sdk.union.core.module.common.widget.ToastHelper;
import vendor.union.sdk.login.stats.report.EventReporter;

public class PrivacyPolicyFragment extends Fragment implements KeyboardObserver.KeyboardVisibilityCallback {

    public View bodyView;
    public View contentView;
    public TextView descText;
    public View agreeButton;
    public View denyButton;

    public Activity activity;
    /**
     * Static and reset to true after each exit, so clearing it skips moving the task to the back
     * for one exit only.
     */
    public static boolean moveToBackOnExit = true;
    /**
     * Set on the second disagree before the event is sent; it blocks repeat taps and stops
     * onDestroy from reporting a cancel.
     */
    public boolean disagreeConfirmed = false;
    public boolean firstDisagree = true;
    public boolean agreed = false;
    public int lastOrientation = -1;

    @Override
    public boolean handleKeyboard() {
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        // The casts require descText to have margin layout params and contentView to sit in a
        // LinearLayout. Heights and widths are re-read from dimen resources for the new
        // configuration.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) descText.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "lg_privacy_policy_web_height"));
        descText.setLayoutParams(params);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        contentParams.height = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "lg_privacy_policy_container_height"));
        contentParams.width = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getIdentifier("dimen", "lg_privacy_policy_container_width"));
        contentView.setLayoutParams(contentParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // Listeners are bound and the shown event is sent only when an activity is attached.
        bindClickListeners();

        EventReporter.getInstance().report("Light_GAME", "privacy_show", "privacy_window_show");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_fragment_privacy_policy"), container, false);
        bodyView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_body"));
        contentView = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_content"));
        descText = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_webView"));
        agreeButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_agree"));
        denyButton = view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_privacy_policy_deny"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 彻底退出应用后，不通知未完成回调
        if (agreed) {
            InitManager.getHandler().onPrivacyAgree();
            InitManager.getHandler().onInitContinue();
        } else if (!disagreeConfirmed) {
            InitManager.getHandler().onPrivacyCancel();
        }
    }

    public final void bindClickListeners() {
        setupPolicyText();
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDisagree();
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.getInstance().report("Light_GAME", "privacy_show",
                        "click_agree");
                onAgree();
            }
        });
    }

    /**
     * Colours and links the two phrases inside the description, so both phrases must occur in it.
     * indexOf gives -1 for a missing phrase, which would make that range start at -1.
     */
    public final void setupPolicyText() {
        String description = ResourceHelper.getInstance().getString("lg_privacy_policy_desc");

        String userAgreement = ResourceHelper.getInstance().getString("lg_privacy_policy_desc_user_agreement");
        String privacyPolicy = ResourceHelper.getInstance().getString("lg_privacy_policy_desc_privacy_policy");

        int userStart = description.indexOf(userAgreement);
        int userEnd = userStart + userAgreement.length();

        int privacyStart = description.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();

        final int color = Color.parseColor("#FF8A00");
        SpanBuilder builder = SpanBuilder.of(description);
        builder.setColor(color, userStart, userEnd);
        // The empty updateDrawState skips ClickableSpan's default underline and link colour, so
        // the colour set just above stays.
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUserAgreement();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, userStart, userEnd);
        builder.setColor(color, privacyStart, privacyEnd);
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        }, privacyStart, privacyEnd);
        descText.setText(builder.build());
        // 点击后，会有背景色
        descText.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the clickable spans receive taps in a TextView.
        descText.setMovementMethod(new LinkMovementMethod());
    }

    public final void openUserAgreement() {
        InitActivity.startBrowser(activity, AgreementUrls.getUserAgreementUrl());
    }

    public final void openPrivacyPolicy() {
        InitActivity.startBrowser(activity, AgreementUrls.getPrivacyPolicyUrl());
    }

    /**
     * The first tap only warns with a toast, and the second sends a final event and exits.
     * Example: taps 1, 2 and 3 give the toast, start the exit, and do nothing.
     */
    public final void handleDisagree() {
        if (firstDisagree) {
            EventReporter.getInstance().report("Light_GAME", "privacy_show",
                    "click_disagree");
            EventReporter.getInstance().report("Light_GAME", "confirm_show",
                    "toast_show");
            firstDisagree = false;
            ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_privacy_policy_waring_toast"));
        } else {
            if (disagreeConfirmed) {
                return;
            }
            disagreeConfirmed = true;
            // The exit waits for the report: both onSuccess and onFail call onDisagreeConfirmed.
            EventReporter.getInstance().report("Light_GAME", "privacy_show",
                    "click_disagree_second", new EventReporter.ReportCallback() {
                        @Override
                        public void onSuccess() {
                            onDisagreeConfirmed();
                        }

                        @Override
                        public void onFail() {
                            onDisagreeConfirmed();
                        }
                    });

        }
    }

    /**
     * Moves the task to the back if allowed, asks ActivityRecorder to finish all activities, then
     * kills the process and calls System.exit; any throwable along the way is swallowed.
     */
    public final void onDisagreeConfirmed() {
        try {
            if (moveToBackOnExit) {
                activity.moveTaskToBack(true);
            }
            moveToBackOnExit = true;

            ActivityRecorder.getInstance().finishAll();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Throwable ignored) {
        }
    }

    public final void onAgree() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Hides the body before the activity finishes; finishActivity then sets the flag that
        // onDestroy reports.
        bodyView.setVisibility(View.GONE);
        finishActivity();
    }

    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // onDestroy reports the agreement once this flag is set
        agreed = true;
        activity.finish();
    }

}
