/*
 * Base screen for phone-number login: the user types a number, can switch the area code, and moves
 * on to SMS verification. Area switching hides this fragment and adds an AreaSelectFragment, which
 * reports back through onAreaSelected. The selected area then drives input formatting and
 * validation, and validation drives the next button. sendSmsCode either jumps straight to the
 * code-entry page for a recently used number or asks the presenter, created in onCreate, to
 * request a code. Subclasses supply the title and the visitor and alternative login actions, and
 * most click and login outcomes are reported to analytics.
 */
package com.ss.union.login.sdk.login.normal;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.login.area.AreaSelectFragment;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.views.LGFormattedEditText;

import sdk.union.core.common.util.ResourceHelper;
import app.util.Logger;
import sdk.union.core.common.util.PhoneUtils;
import sdk.union.core.common.util.FragmentUtils;
import sdk.union.core.login.mobile.contract.area.OnAreaSelectListener;
import sdk.union.core.login.mobile.contract.phone.PhoneLoginPresenter;
import sdk.union.core.login.mobile.contract.phone.PhoneLoginView;
import sdk.union.core.login.mobile.contract.phone.PhoneLoginPresenterImpl;
import sdk.union.core.login.mobile.model.Area;
import sdk.union.core.feature.account.event.FragmentBuilder;
import sdk.union.core.feature.account.model.LoginConstants;
import sdk.union.core.login.mobile.response.LoginDyResponse;
import sdk.core.modules.login.mobile.event.LoginError;
import sdk.union.core.login.mobile.response.LoginGuestResponse;
import sdk.union.core.feature.account.model.LoginResponse;
import sdk.shared.core.login.module.data.model.report.AnalyticsReporter;
import union.sdk.core.feature.account.manager.AccountManager;
import sdk.union.core.base.ui.config.density.DensityUtils;
import sdk.union.core.module.common.widget.ToastHelper;
import sdk.union.core.base.widget.view.ViewHolder;
import sdk.union.core.base.sms.FunnelTracker;
import sdk.union.core.base.sms.SmsHelper;
import sdk.base.core.common.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnAreaSelectListener so the area picker it opens can return its result here, and
 * PhoneLoginView so the presenter can drive loading, errors and captcha input.
 */
public abstract class NormalBaseFragment extends AbsMobileContainerFragment implements OnAreaSelectListener , PhoneLoginView {
    public PhoneLoginPresenter phoneLoginPresenter;

    public View areaSelectView;
    public View visitorLoginView;
    public View douyinLoginView;
    public TextView nextButton;

    public LGFormattedEditText phoneInput;
    public TextView phoneAreaView;
    public RelativeLayout phoneContainer;
    public View thirdTitleContainer;
    public View thirdContainer;

    /**
     * Null until a pick is made. It is passed to PhoneUtils for validation, normalising and input
     * formatting, and every onAreaSelected call overwrites it, including with null.
     */
    public Area selectedArea;

    public View clearPhoneView;

    /**
     * 是否输入法弹出
     */
    public boolean keyboardOpen;

    @Override
    public String getContentLayoutName() {
        return "lg_tt_ss_login_otherway";
    }

    @Override
    public void initViews() {
        super.initViews();
        phoneAreaView = (TextView) findView("lg_tv_phone_area");
        // The same ViewHolder variable is reused for each clickable view. Each one registers this
        // fragment as its click handler, and onViewClicked tells them apart by comparing against
        // the fields assigned here.
        ViewHolder tempContainer = findButton("lg_btn_input_phone_select");
        tempContainer.setOnClickListener(this);
        areaSelectView = tempContainer.getView();
        tempContainer = findButton("lg_login_visitor_view");
        tempContainer.setOnClickListener(this);
        visitorLoginView = tempContainer.getView();
        tempContainer = findButton("lg_login_dy_view");
        tempContainer.setOnClickListener(this);
        douyinLoginView = tempContainer.getView();
        tempContainer = findButton("lg_btn_next");
        tempContainer.setOnClickListener(this);
        nextButton = (TextView) tempContainer.getView();
        tempContainer = findButton("lg_et_input_phone");
        tempContainer.setOnClickListener(this);
        phoneInput = (LGFormattedEditText) tempContainer.getView();
        tempContainer = findButton("lg_slice_iv");
        tempContainer.setOnClickListener(this);
        clearPhoneView = tempContainer.getView();
        phoneContainer = (RelativeLayout) findView("lg_tt_ss_login_phone_container");
        thirdTitleContainer = findView("lg_tt_ss_login_third_title_container");
        thirdContainer = findView("lg_tt_ss_login_third_container");

        if (containerTitleView != null) {
            containerTitleView.setText(getTitle());
        }
        // Non-default style only: tightens the phone row and adjusts the third-party title, the
        // third-party row and the privacy container margins. The default style keeps the XML
        // values.
        if (!AccountManager.getInstance().isDefaultStyle()) {
            LinearLayout.LayoutParams tittleParam = (LinearLayout.LayoutParams) phoneContainer.getLayoutParams();
            tittleParam.topMargin = DensityUtils.dp2px(getContext() , 1f);
            phoneContainer.setLayoutParams(tittleParam);

            ViewGroup.MarginLayoutParams tittle2Param = (ViewGroup.MarginLayoutParams) thirdTitleContainer.getLayoutParams();
            tittle2Param.topMargin = DensityUtils.dp2px(getContext() , 23);
            thirdTitleContainer.setLayoutParams(tittle2Param);

            ViewGroup.MarginLayoutParams thirdParam = (ViewGroup.MarginLayoutParams) thirdContainer.getLayoutParams();
            thirdParam.topMargin = DensityUtils.dp2px(getContext() , 11);
            thirdContainer.setLayoutParams(thirdParam);

            View thirdPrivacyView = findView("lg_tt_ss_login_phone_privacy_container");
            ViewGroup.MarginLayoutParams tittle3Param = (ViewGroup.MarginLayoutParams) thirdPrivacyView.getLayoutParams();
            tittle3Param.topMargin = DensityUtils.dp2px(getContext() , 11);
            tittle3Param.bottomMargin = DensityUtils.dp2px(getContext() , 26);
            thirdPrivacyView.setLayoutParams(tittle3Param);

        }
        //初始化ui
        initPhoneInput();
    }

    /**
     * 初始化input view组件
     */
    public void initPhoneInput() {
        // Drives onGlobalLayout's landscape scrolling. onDestroyView removes it again so the
        // observer stops calling into this fragment.
        phoneInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //发送验证码
                    sendSmsCode();
                }
                // Returning false leaves the editor action unconsumed, so the IME still performs
                // its normal done behaviour after the SMS request.
                return false;
            }
        });
        //设置键盘为数字键盘
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the raw text length; INVISIBLE rather than GONE keeps its
                // space so the input does not shift.
                boolean nextEnable = s.length() > 0;
                if (nextEnable) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.INVISIBLE);
                }
                // The next button is re-evaluated on every edit against the current selectedArea.
                NormalBaseFragment.this.updateNextButton(s.toString());
            }
        });
        final SpannableString hintSpan = new SpannableString(getResourceString("lg_error_mobile_empty"));
        // The hint gets a fixed 16dp size (the true flag means dip units) and the default
        // typeface, independent of the field's own text style.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
        hintSpan.setSpan(new TypefaceSpan("default"), 0, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpan.setSpan(sizeSpan, 0, hintSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(new SpannedString(hintSpan));
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneInput != null) {
                    phoneInput.setText("");
                }
                if (clearPhoneView != null) {
                    clearPhoneView.setVisibility(View.INVISIBLE);
                }
            }
        });
        //初始化状态和next button
        if (!TextUtils.isEmpty(phoneInput.getPhone())) {
            clearPhoneView.setVisibility(View.VISIBLE);
            nextButton.setEnabled(true);
        } else {
            clearPhoneView.setVisibility(View.INVISIBLE);
            nextButton.setEnabled(false);
        }
        //根据当前号码刷新下一步按钮
        updateNextButton(phoneInput.getPhone());
    }

    @Override
    public void pushFragment(Fragment fragment) {
        super.pushFragment(fragment);
    }

    /**
     * Enables the next button only when PhoneUtils accepts the text for selectedArea, then
     * recolours it. updateNextButton must run after any change to selectedArea or the text so the
     * two stay in sync.
     */
    public final void updateNextButton(String text) {
        boolean phoneValid = true;
        //按所选区域校验手机号
        if (!PhoneUtils.isValidPhone(selectedArea, text)) {
            phoneValid = false;
        }
        if (phoneValid) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        updateButtonTextColor();
    }

    public void sendSmsCode() {
        String phoneTxt = phoneInput.getText().toString();
        // Formatting spaces are stripped before any check, for example "123 4567" becomes
        // "1234567".
        phoneTxt = phoneTxt.replace(" ", "");
        // A recently sent number skips validation and the network request and goes straight to the
        // code-entry page with a 30 retry time and the current timestamp. This check comes first,
        // so a cached number is routed even if the current area would reject it.
        if (SmsHelper.CodeCache.isRecentlySent(phoneTxt)) {
            phoneInput.clearFocus();
            FragmentBuilder.Builder builder =
                    FragmentBuilder.route(LGSmsCodeFragment.class);
            builder.putString("mobile", phoneTxt);
            builder.putInt("retry_time", 30);
            builder.putLong("current_time", System.currentTimeMillis());
            builder.putInt("index", 3);
            builder.putString("action_type", actionType);
            pushFragment(builder.build());
        } else if (PhoneUtils.isValidPhone(selectedArea, phoneTxt)) {
            String temp = phoneTxt;
            // Normalising only happens for areas that PhoneUtils marks as needing it; the
            // displayed text is not changed.
            if (PhoneUtils.needsNormalize(selectedArea)) {
                temp = PhoneUtils.normalize(phoneTxt);
            }
            trackNextStep();
            // The request string is built from the label text, for example "+852" and "12345678"
            // give "+852-12345678", so phoneAreaView must hold the area code.
            phoneLoginPresenter.requestSmsCode(phoneAreaView.getText().toString() + "-" + temp);
        } else {
            Logger.warn("NormalBaseFragment", "disallow send sms phone : " + phoneTxt);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public final void updateButtonTextColor() {
        if (nextButton.isEnabled()) {
            // Enabled state is shown as black text, disabled as white.
            nextButton.setTextColor(Color.parseColor("#000000"));
        } else {
            nextButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public abstract void onVisitorLogin();

    public abstract void onDouyinLogin();

    public abstract String getTitle();

    public final void showAreaSelect() {
        // This fragment is hidden rather than removed so its input and scroll state survive.
        // onAreaSelected shows it again.
        FragmentUtils.hide(this);
        AreaSelectFragment areaSelect = AreaSelectFragment.newInstance(getTitle(), getAreaList(), showBackButton);
        FragmentUtils.add(getFragmentManager(), areaSelect, ResourceHelper.getInstance().getIdentifier("id", "fragment_container"));
        // Setting the listener after the add is enough because the picker only calls it from click
        // handlers.
        areaSelect.setSelectListener(this);
    }

    /**
     * Builds a fresh list on each call in the order china, taiwan, hongkong, macao. The codes
     * match the ones AreaSelectFragment.trackPhoneArea recognises.
     */
    public final ArrayList<Area> getAreaList() {
        ArrayList<Area> areas = new ArrayList<>();
        areas.add(new Area(getResourceString("lg_login_area_china"), "+86"));
        areas.add(new Area(getResourceString("lg_login_area_taiwan"), "+886"));
        areas.add(new Area(getResourceString("lg_login_area_hongkong"), "+852"));
        areas.add(new Area(getResourceString("lg_login_area_aomen"), "+853"));
        return areas;
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Each message passed to the parent is also checked for a login outcome to report.
        trackLoginResult(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the current actionType; sendSmsCode and onCaptchaInput both go through it.
        phoneLoginPresenter = new PhoneLoginPresenterImpl(getContext(), this, actionType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (phoneInput != null) {
            phoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        //没有Activity认为没有键盘
        if (getActivity() == null) {
            return;
        }
        // Scrolling only applies in landscape, and only while this fragment is attached and
        // visible.
        if (isPortrait()) {
            return;
        }
        if (isHidden()) {
            return;
        }
        Rect visibleRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        if (KeyboardUtils.isKeyboardShown(getActivity())) {
            // The listener fires on every layout pass, so the half-offset check stops repeat
            // scrolling. From scrollY 0 (below 42.5dp) it scrolls by 85dp once; at 85dp the test
            // fails and nothing more happens.
            if (containerView.getScrollY() < DensityUtils.dp2px(getActivity(), 85) / 2) {
                containerView.scrollBy(0, DensityUtils.dp2px(getActivity(), 85));
            }
        } else {
            // With no keyboard the container returns to the top.
            containerView.scrollTo(0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reopens the keyboard once when the page is shown again after the area picker, and only
        // if it was open when the picker was opened. The flag is reset so later show events do
        // nothing.
        if (!hidden && keyboardOpen) {
            keyboardOpen = false;
            KeyboardUtils.showKeyboard(phoneInput);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Puts the cursor after the restored text instead of at the start.
        phoneInput.setSelection(phoneInput.getText().length());
    }

    @Override
    public void onBeforeClose() {
        trackCloseClick();
    }

    @Override
    public void popBackStackIfAny() {
        super.popBackStackIfAny();
        trackBackClick();
    }

    /**
     * 手机号区域选择结果
     */
    @Override
    public void onAreaSelected(Area areas, boolean isClickBack , boolean isClickClose) {
        // The old number is cleared because its format and validity depend on the area. With a
        // null area the shown code label is left unchanged.
        selectedArea = areas;
        phoneInput.setText("");
        PhoneUtils.applyInputFormat(phoneInput, areas);
        if (areas != null) {
            phoneAreaView.setText(areas.code);
        }
        //重新显示当前页面
        FragmentUtils.show(this);
        //处理Back
        if (isClickBack) {
            onClick(backButton);
        } else if (isClickClose) {
            onClick(closeButton);
        }
    }

    @Override
    public void onViewsCreated() {
        super.onViewsCreated();
        // Only the bind and switch action types change the "other way" label; any other action
        // type keeps the layout text.
        if (TextUtils.equals(actionType, "action_type_bind")) {
            ViewHolder resourceHelper = findButton("lg_tv_login_other_way");
            resourceHelper.setText("lg_bind_otherway");
        } else if (TextUtils.equals(actionType, "action_type_switch")) {
            ViewHolder resourceHelper = findButton("lg_tv_login_other_way");
            resourceHelper.setText("lg_switch_otherway");
        }
    }

    @Override
    public void addFragment(Fragment fragment) {
        super.addFragment(fragment);
    }

    public final boolean isPortrait() {
        Configuration config = getResources().getConfiguration();
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onCaptchaInput(String code, int index) {
        if (phoneInput != null) {
            // The captcha is stored on the presenter first, then the same send path retries, so
            // the new request carries it.
            phoneLoginPresenter.setCaptcha(code);
            sendSmsCode();
            FunnelTracker.trackCaptchaPassed();
        }
    }

    @Override
    public void onLoginError(int code, String msg){
        ToastHelper.getInstance().report(filterErrorMessage(code , msg));
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        if (v == areaSelectView) {
            // The keyboard state is recorded before hiding it, so onHiddenChanged can restore it
            // when the picker closes.
            keyboardOpen = KeyboardUtils.isKeyboardShown(getActivity());
            KeyboardUtils.hideKeyboard(v.getContext());
            showAreaSelect();
        } else if (v == visitorLoginView) {
            trackGuestLogin();
            onVisitorLogin();
        } else if (v == douyinLoginView) {
            trackDouyinLogin();
            onDouyinLogin();
        } else if (v == nextButton) {
            sendSmsCode();
        }
    }

    /**
     * 跟踪点击游客登录行为
     */
    public final void trackGuestLogin() {
        // Maps the action type to the page label sent with the event; an unknown action type sends
        // an empty string.
        String previousPage = TextUtils.equals(actionType , "action_type_login")
                ? "login_box_login" : TextUtils.equals(actionType , "action_type_bind") ?
                "guest_binding_login" : TextUtils.equals(actionType , "action_type_switch") ?
                "scene_switch_account_login" : "";
        trackEventWithExtra("login_other_account" , previousPage , "guest");
    }

    /**
     * 跟踪点击下一步行为
     */
    public final void trackNextStep() {
        Map<String, String> extras = new HashMap<>();
        extras.put("launch_click", "phone_next_step");
        AnalyticsReporter.reportClick(extras);
    }

    /**
     * 跟踪点击抖音登录行为
     */
    public final void trackDouyinLogin() {
        String previousPage = TextUtils.equals(actionType , "action_type_login")
                ? "login_box_login" : TextUtils.equals(actionType , "action_type_bind") ?
                "guest_binding_login" : TextUtils.equals(actionType , "action_type_switch") ?
                "scene_switch_account_login" : "";
        trackEventWithExtra("login_other_account" , previousPage , "douyin");
    }

    /**
     * 跟踪点击back行为的时候调用
     */
    public final void trackBackClick() {
        Map<String, String> extras = new HashMap<>();
        extras.put("launch_click", "phone_back_button");
        AnalyticsReporter.reportClick(extras);
    }

    /**
     * 跟踪点击关闭按钮的事件
     */
    public final void trackCloseClick() {
        // Same mapping as the other trackers but with close-window labels; an unknown action type
        // gives an empty string.
        String previous = TextUtils.equals(actionType , "action_type_login")
                ? "login_box_close_window" : TextUtils.equals(actionType , "action_type_bind") ?
                "guest_binding_close_window" : TextUtils.equals(actionType , "action_type_switch") ?
                "scene_switch_account_close_window" : "";
        trackEvent("click_close_button" , previous);
    }

    /**
     * Reports login outcomes from messages 11 (client_fail, with an error code) and 10
     * (client_success). Other message codes, and any message without an object, send nothing.
     */
    public void trackLoginResult(Message msg) {
        if (msg.obj == null) {
            return;
        }
        switch (msg.what) {
            case 11://登录失败
                String loginType = "";
                String errorCode = "";
                if (msg.obj instanceof LoginDyResponse) {
                    LoginDyResponse response = (LoginDyResponse) msg.obj;
                    // The += turns the numeric code into a string, so a code of 1001 becomes
                    // "1001". If no type matches, both the error code and the login type stay
                    // empty.
                    errorCode += response.code;
                    loginType = LoginConstants.LoginType.LOGIN_TYPE_DY.getValue();
                } else if (msg.obj instanceof LoginGuestResponse) {
                    LoginGuestResponse response = (LoginGuestResponse) msg.obj;
                    errorCode += response.code;
                    loginType = LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue();
                } else if (msg.obj instanceof LoginResponse){
                    LoginResponse response = (LoginResponse) msg.obj;
                    errorCode += response.code;
                    loginType = LoginConstants.LoginType.LOGIN_TYPE_GUEST.getValue();
                } else if (msg.obj instanceof LoginError){
                    LoginError loginError = (LoginError) msg.obj;
                    errorCode += loginError.code;
                    loginType = loginError.loginType;
                }
                Map<String, String> errorExtras = new HashMap<>();
                errorExtras.put("launch_result", "client_fail");
                errorExtras.put("launch_status", AnalyticsReporter.formatLaunchStatus(loginType));
                errorExtras.put("launch_error", errorCode);
                AnalyticsReporter.reportLaunchResult(errorExtras);
                break;
            case 10://登录成功
                String launchStatus = "";
                if (msg.obj instanceof LoginDyResponse) {
                    // The login type is lower-cased before AnalyticsReporter formats it. A
                    // LoginResponse whose user or user login type is null reports an empty status.
                    launchStatus += ((LoginDyResponse) msg.obj).loginType.getValue().toLowerCase();
                } else if (msg.obj instanceof LoginGuestResponse){
                    launchStatus += ((LoginGuestResponse) msg.obj).loginType.getValue().toLowerCase();
                } else if (msg.obj instanceof LoginResponse){
                    User temp = ((LoginResponse) msg.obj).user;
                    if (temp != null && temp.loginType != null) {
                        launchStatus = temp.loginType.toLowerCase();
                    }
                } else if (msg.obj instanceof LoginError){
                    launchStatus = ((LoginError) msg.obj).loginType.toLowerCase();
                }
                Map<String, String> extras = new HashMap<>();
                extras.put("launch_result", "client_success");
                extras.put("launch_status", AnalyticsReporter.formatLaunchStatus(launchStatus));
                AnalyticsReporter.reportLaunchResult(extras);
                break;
        }

    }

}
