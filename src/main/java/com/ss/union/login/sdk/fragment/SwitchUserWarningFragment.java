/*
 * Shows a warning before a guest account is switched and logs a window_show event as soon as the
 * fragment is created. onCreateView inflates the layout, and setupListeners gives each of the
 * three buttons its own analytics event. The confirm button pushes the fragment returned by
 * OneKeySwitchFragment.newSwitchInstance, while the close and cancel buttons both call
 * cancelSwitch. cancelSwitch sends back a RESULT_OK intent whose extras hold the CANCEL_SWITCH
 * code and message plus a result_code of switch_account, then finishes the host activity. The
 * caller therefore learns of the cancel from the extras, not from the result code.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.login.sdk.login.onekey.impl.OneKeySwitchFragment;

import sdk.union.core.common.util.ResourceHelper;
import light.game.sdk.common.util.KeyboardHelper;
import light.game.sdk.login.core.event.AnalyticsLogger;
import light.game.sdk.login.core.result.SwitchAction;

public class SwitchUserWarningFragment extends AbsMobileFragment implements KeyboardHelper.KeyboardVisibilityCallback {
    public ImageView closeButton;
    public TextView switchButton;
    public TextView unswitchButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cancelSwitch dereferences this field, so it must be set before any button can be
        // clicked.
        activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.logEvent("Light_GAME", "window_show", "show_guest_switch_window");
    }

    @Override
    public boolean onBackPressed() {
        // Unlike VisitorBindFragment, this returns true without calling cancelSwitch, so the back
        // key sets no result and the screen can only be left through its buttons.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_tt_ss_switch_visitor_warning"), container, false);

        closeButton = (ImageView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_close"));
        switchButton = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_switch"));
        unswitchButton = (TextView) view.findViewById(ResourceHelper.getInstance().getIdentifier("id", "btn_un_switch"));
        setupListeners();
        return view;
    }


    /**
     * Host activity, assigned in onActivityCreated and used by cancelSwitch to set the result and
     * finish.
     */
    public Activity activity;

    public final void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("Light_GAME", "click_button", "close_guest_switch_window");
                cancelSwitch();
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("Light_GAME", "click_button", "click_guest_confirm_switch");
                // Hands a new fragment to pushFragment instead of finishing, so this path sets no
                // result.
                pushFragment(OneKeySwitchFragment.newSwitchInstance());
            }
        });

        unswitchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("Light_GAME", "click_button", "click_guest_cancel_switch");
                cancelSwitch();
            }
        });
    }

    // Finishes the activity with a "switch cancelled" result
    public final void cancelSwitch() {
        // If the activity is already finishing, for example after close is clicked and then
        // cancel, the second click neither sets the result again nor calls finish.
        if (!activity.isFinishing()){
            Intent intent = new Intent();
            intent.putExtra("error_code", SwitchAction.CANCEL_SWITCH.getCode());
            intent.putExtra("error_msg", SwitchAction.CANCEL_SWITCH.getMessage());
            intent.putExtra("result_code", "switch_account");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
