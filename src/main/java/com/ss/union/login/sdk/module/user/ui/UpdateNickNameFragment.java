/*
 * Lets the user set a nickname: it binds four views from the layout, prefills the current nickname
 * for visitor accounts, and keeps the confirm button enabled and colored by whether the input is
 * non-empty. The random button asks NickNameApi for a generated name and writes it into the input.
 * Confirm checks the text locally before sending it through NickNameApi.updateNickName. A
 * successful update shows a toast and leaves through goBack, which then notifies the registered
 * NickNameUpdateListener. The screen being shown and both clicks are logged to AnalyticsLogger
 * under one event name, with a nickname_show or nickname_click parameter.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;

import sdk.union.core.common.util.ResourceHelper;
import union.sdk.core.common.util.TextUtils2;
import lib.sdk.core.login.module.callback.RequestCallback;
import light.game.sdk.login.core.event.AnalyticsLogger;
import lib.sdk.core.login.module.user.nickname.api.NickNameApi;
import lib.sdk.core.login.module.user.nickname.listener.NickNameUpdateListener;
import lib.sdk.core.login.module.user.nickname.model.NickNameUpdateResult;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.union.core.module.common.widget.ToastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UpdateNickNameFragment extends BaseFragment {

    /**
     * Bundle key for the caller's page name; initData reads it into pageFrom, which
     * reportNickNameShow maps to an analytics value.
     */
    public static String pageFromKey = "key_from";
    /**
     * Notified from goBack; it stays null unless setCallback is called, and then nothing is
     * notified.
     */
    public NickNameUpdateListener callback;
    public TextView descriptionView;
    public EditText nickNameInput;
    public ImageView randomButton;
    public TextView confirmButton;
    public String pageFrom;


    public final String getNickName() {
        return nickNameInput.getText().toString();
    }


    /**
     * Colors the confirm text black while the button is enabled and white while disabled;
     * updateConfirmButton calls it after each enable change.
     */
    public final void tryInitData() {
        if (confirmButton.isEnabled()) {
            confirmButton.setTextColor(Color.parseColor("#000000"));
        } else {
            confirmButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    public final void randomNickName() {

        // The activity is checked first because its package name is sent with the request.
        if (getActivity() == null) {
            FunnelTracker.error("UpdateNickNameFragment", "randomNickName activity is null...");
            return;
        }
        // Both callbacks below dismiss the loading dialog shown here.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("nickname_click", "random_click");
        AnalyticsLogger.logEvent("privolio_sdk_nickname", params);
        new NickNameApi().requestRandomNickName(getActivity().getPackageName(), new RequestCallback<String>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoadingDialog();
                FunnelTracker.error("UpdateNickNameFragment", "code : " + errorCode + "--message = " + errorMessage);
                ToastHelper.getInstance().report(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                FunnelTracker.debug("UpdateNickNameFragment", "onSuccess is MainThread = " + (Looper.myLooper() == Looper.getMainLooper()));
                dismissLoadingDialog();
                // fillNickName checks the activity again, since the fragment may be gone by the
                // time the response arrives.
                fillNickName(data);

            }
        });
    }

    /**
     * validateNickName returns true for a rejected name, so a failed check stops here before any
     * dialog, analytics event or request.
     */
    public final void confirmNickName() {
        String nickName = getNickName();
        if (validateNickName(nickName)) {
            return;
        }

        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("nickname_click", "confirm_click");
        AnalyticsLogger.logEvent("privolio_sdk_nickname", params);
        new NickNameApi().updateNickName(getActivity().getPackageName(), nickName, new RequestCallback<NickNameUpdateResult>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoadingDialog();
                FunnelTracker.error("UpdateNickNameFragment", "code : " + errorCode + "--message = " + errorMessage);
                ToastHelper.getInstance().report(errorMessage);
            }

            @Override
            public void onSuccess(NickNameUpdateResult data) {
                dismissLoadingDialog();
                ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_update_success"));
                // goBack is where the registered listener learns of the update.
                goBack();
            }
        });
    }

    /**
     * Maps pageFrom to the nickname_show value: for example "switch_to_phone" logs
     * nickname_switch, while "visitor_bind" and any unknown value both log nickname_bind. An empty
     * or missing pageFrom logs an error and sends no event.
     */
    public final void reportNickNameShow() {
        if (TextUtils.isEmpty(pageFrom)) {
            FunnelTracker.error("NickName", "pageFrom is null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        switch (pageFrom) {
            case "nick_name_login":
                params.put("nickname_show", "nickname_login");
                break;
            case "visitor_bind":
                params.put("nickname_show", "nickname_bind");
                break;
            case "switch_to_phone":
                params.put("nickname_show", "nickname_switch");
                break;
            default:
                params.put("nickname_show", "nickname_bind");
                break;
        }
        AnalyticsLogger.logEvent("privolio_sdk_nickname", params);
    }



    @Override
    public void initData() {
        // Without arguments pageFrom stays null, and reportNickNameShow then skips its event.
        if (getArguments() != null) {
            pageFrom = getArguments().getString(pageFromKey, "");
        }
        boolean isVisitor = AccountManager.getInstance().isVisitor();
        descriptionView.setText(ResourceHelper.getInstance().getString(isVisitor ? "lg_nick_name_update_visitor_description" : "lg_nick_name_update_description"));
        // Only visitor accounts get their current nickname prefilled; other accounts start from
        // whatever the input already holds.
        if (isVisitor) {
            fillNickName(AccountManager.getInstance().getCurrentUser().nickname);
        }
        // Sets the button state from the starting text directly rather than relying on the text
        // watcher.
        updateConfirmButton(nickNameInput.getText().toString());
        reportNickNameShow();
    }

    @Override
    public void initListeners() {

        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomNickName();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmNickName();
            }
        });

        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Worked case: text whose TextUtils2.getCharLength exceeds 14 is cut at the index
                // getCutIndex returns for 14, and the cursor moves to the new end.
                String limitedString = s.toString();
                // cut the input back to at most 14 characters
                if (TextUtils2.getCharLength(limitedString) > 14) {
                    int maxLength  = TextUtils2.getCutIndex(limitedString, 14);
                    // setText re-enters this watcher with the shortened text before this call
                    // continues.
                    nickNameInput.setText(limitedString.subSequence(0, maxLength));
                    Selection.setSelection(nickNameInput.getText(), maxLength);
                }
                // Uses the text from before any cut; the button only depends on whether it is
                // empty.
                updateConfirmButton(limitedString);
            }
        });
    }


    /**
     * Returns true when the name is rejected, after showing a toast with the reason. The checks
     * run in order: empty, then characters other than ASCII letters, digits and U+4E00 to U+9FA5,
     * then a TextUtils2.getCharLength above 14. So "ab_1" fails the character rule and never
     * reaches the length check.
     */
    public final boolean validateNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_nick_warning"));
            return true;
        } else if (!Pattern.matches("[a-zA-Z0-9\u4E00-\u9FA5]*", nickName)) {
            ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_nick_name_combination_rule"));
            return true;
        }
        if (TextUtils2.getCharLength(nickName) > 14) {
            ToastHelper.getInstance().report(ResourceHelper.getInstance().getString("lg_nick_name_char_length_limit"));
            return true;
        }

        return false;
    }

    /**
     * Writes a name into the input and puts the cursor at its end. It does nothing once the
     * activity is gone or finishing, and any exception thrown inside is swallowed.
     */
    public final void fillNickName(String nickName) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (nickNameInput != null) {
                nickNameInput.setText(nickName);
                Selection.setSelection(nickNameInput.getText(), nickNameInput.getText().length());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The bundle should carry pageFromKey, or the show event is not logged.
     */
    public static UpdateNickNameFragment newInstance(Bundle bundle) {
        UpdateNickNameFragment f = new UpdateNickNameFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Binds views by resource name; initData, initListeners and updateConfirmButton dereference
     * these fields, so this must run before them.
     */
    @Override
    public void initViews() {
        descriptionView = (TextView) findViewByName("lg_nick_name_update_description_tv");
        nickNameInput = (EditText) findViewByName("lg_input_nick_et");
        randomButton = (ImageView) findViewByName("lg_nick_name_random_btn");
        confirmButton = (TextView) findViewByName("lg_nick_name_confirm");
    }

    public void setCallback(NickNameUpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public void afterInit() {

    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayoutId("lg_fragment_update_nick_name");
    }

    /**
     * Enabled for any non-empty content, including spaces, which validateNickName later rejects
     * through its character rule.
     */
    public final void updateConfirmButton(String content) {
        confirmButton.setEnabled(content.length() > 0);
        tryInitData();
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * Always returns true to BaseFragment's back-press handling.
     */
    @Override
    public boolean consumeBackPress() {
        return true;
    }

    @Override
    public void goBack() {
        // The listener is notified only after the base goBack has run.
        super.goBack();
        NickNameUpdateListener callback = this.callback;
        if (callback != null) {
            callback.onNickNameUpdated();
        }
    }

}
