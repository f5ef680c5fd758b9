/*
 * Shows a blocking anti-addiction notice whose text and result code are picked by the integer
 * "type" argument, and hands the user's confirmation to the login flow. onCreate reads the type,
 * and onCreateView inflates the layout, fills the message and the helper's code through
 * showAntiAddiMessage, and wires the confirm button. Confirming reports the tap, passes the helper
 * to the registered AntiAddiCallback and finishes the host activity. If the fragment is destroyed
 * without that confirmation, onDestroy relaunches the notice with the same type, so confirming is
 * the only way out.
 */
package com.ss.union.login.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.login.sdk.activity.MobileActivity;

import light.game.sdk.common.util.KeyboardHelper;
import app.util.Logger;
import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.login.antiaddiction.AntiAddiReporter;
import sdk.core.modules.account.flow.LoginHelper;
import sdk.union.core.login.antiaddiction.callback.AntiAddiCallback;
import sdk.union.core.login.antiaddiction.helper.AntiAddiHelper;

public class AntiAddiFragment extends AbsMobileFragment implements KeyboardHelper.KeyboardVisibilityCallback {
    /**
     * Set only by closeActivity after the host is finished; onDestroy reads it to tell a confirmed
     * close from any other teardown, then clears it.
     */
    public boolean closed;
    public Activity activity;
    /**
     * Carries the result code set in showAntiAddiMessage and the confirmed flag to the login
     * callback.
     */
    public AntiAddiHelper antiAddiHelper = new AntiAddiHelper();
    public TextView messageView;
    public int type;
    public Bundle arguments;

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for closeActivity, which finishes this activity when the user confirms.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        // Missing arguments or a missing key fall back to 201, so the notice always has a message
        // and a code.
        type = arguments != null ? arguments.getInt("type", 201) : 201;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle bundle) {
        View convertView = inflater.inflate(
                ResourceHelper.getInstance().getResourceId("layout", "lg_tt_ss_fragment_anti_addi_layout"), container, false);
        messageView = (TextView) convertView.findViewById(
                ResourceHelper.getInstance().getResourceId("id", "msg_tv"));
        TextView confirmBtn = (TextView) convertView.findViewById(
                ResourceHelper.getInstance().getResourceId("id", "confirm_btn"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AntiAddiCallback callback = LoginHelper.getInstance().getAntiAddiCallback();
                Logger.i("AntiAddiFragment", "onTriggerAntiAddiction() callback:" + callback);
                // Confirmation is reported on every tap, even when no callback is registered.
                AntiAddiReporter.reportConfirm(type);
                // Without a callback the helper is never marked confirmed, but the activity is
                // still closed.
                if (callback != null) {
                    antiAddiHelper.confirmed = true;
                    callback.onTriggerAntiAddiction(antiAddiHelper);
                }
                closeActivity();
            }
        });

        // Runs after messageView is bound, since it writes into it.
        showAntiAddiMessage();
        // The show event is sent only for types 201, 203 and 204 and only for non-guest accounts;
        // e.g. type 202, or a guest on type 201, reports nothing.
        if (isMinorType(this.type) && !AccountManager.getInstance().isGuest()) {
            AntiAddiReporter.reportShow("minor_window");
        }
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroy not caused by confirming restarts the notice with the same type through the
        // application context; any failure is swallowed so destruction still completes.
        if (!closed && getActivity() != null) {
            try {
                MobileActivity.startAntiAddiction(getActivity().getApplication(), type);
            } catch (Exception e) {

            }
        }
        // Reset so the flag never carries over to a later destroy.
        closed = false;
    }

    /**
     * Maps type to message and code: 201 and 202 give -5002, 203 and 204 give -5001, 205 gives
     * -5003, 206 gives -5004; any other type leaves the text empty and the helper's code
     * unchanged.
     */
    public final void showAntiAddiMessage() {
        if (type == 201) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_real_name_teenager"));
            antiAddiHelper.setCode(-5002);
        } else if (type == 202) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_un_real_name_teenager"));
            antiAddiHelper.setCode(-5002);
        } else if (type == 203) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_holiday"));
            antiAddiHelper.setCode(-5001);
        } else if (type == 204) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_un_holiday"));
            antiAddiHelper.setCode(-5001);
        } else if (type == 205) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_create_guest_fail"));
            antiAddiHelper.setCode(-5003);
        } else if (type == 206) {
            messageView.setText(ResourceHelper.getInstance().getResourceId("string", "lg_tt_ss_anti_addi_time_limited"));
            antiAddiHelper.setCode(-5004);
        }
    }

    public final void closeActivity() {
        // With no activity nothing is finished and closed stays false, so onDestroy would relaunch
        // the notice.
        if (activity == null) {
            return;
        }
        activity.finish();
        closed = true;
    }

    /**
     * Counts 201, 203 and 204 only; 202 shares the code -5002 with 201 but is not included here.
     */
    public final boolean isMinorType(int type) {
        return 201 == type
                || 203 == type
                || 204 == type;

    }
}
