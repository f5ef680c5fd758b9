/*
 * Runs a feedback form inside a dialog: loading shows a spinner, checks the network, asks for
 * question types and for the unread-reply status, and falls back to built-in types if no answer
 * comes within five seconds. Replies come back as Message objects to handleMsg, which cancels the
 * timeout, stops the spinner and either fills the form or leads to the success screen. Submitting
 * checks the description and the selected type, can wait for compressed photos and upload them,
 * and then sends one SubmitRequest through feedbackRequester. State is shared between the steps
 * through the uiHandler timeout, the submitted flag reported on dismiss and the hasRedDot flag
 * passed to later screens. initControllers and initData must run before loadFeedbackData, because
 * it uses uiHandler, feedbackRequester and feedbackClient.
 */
package com.ss.union.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ss.union.login.sdk.callback.LGUserFeedbackCallback;
import com.ss.union.sdk.base.dialog.BaseDialogFragment;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.feedback.bean.LGFeedbackStatus;
import com.ss.union.sdk.feedback.view.AddPhotoCard;
import com.ss.union.sdk.feedback.view.FeedbackHeaderView;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;

import sdk.union.core.base.util.ActivityUtils;
import app.util.Logger;
import sdk.union.core.common.util.LoginSession;
import app.util.NetworkUtils;
import sdk.union.core.common.util.ResourceHelper;
import sdk.union.core.base.util.SpanBuilder;
import unionsdk.internal.core.framework.api.callback.ResultCallback;
import sdk.union.core.module.common.ContextHolder;
import sdk.union.core.module.common.widget.ToastHelper;
import union.sdk.core.common.util.KeyboardWatcher;
import sdk.union.core.module.common.widget.WidgetController;
import sdk.union.core.module.feedback.adapter.QuestionTypeAdapter;
import sdk.union.core.module.feedback.data.FeedbackRequester;
import sdk.union.core.module.feedback.data.FeedbackService;
import sdk.union.core.module.feedback.model.QuestionTypeRequest;
import sdk.union.core.module.feedback.model.SubmitRequest;
import sdk.union.core.module.feedback.model.UploadResult;
import sdk.union.core.module.feedback.ui.support.FeedbackCache;
import sdk.base.core.common.util.KeyboardUtils;
import sdk.union.core.module.stats.StatsReporter;
import sdk.union.core.net.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LGUserFeedbackFragment extends BaseFragment {
    public View bodyView;
    public LGUserFeedbackCallback feedbackCallback;
    public EditText phoneInput;
    public RelativeLayout loadingLayout;
    public ImageView loadingImage;
    public NoNetWorkCard noNetworkCard;
    public Handler uiHandler;
    /**
     * Only read in onDestroy, where it is cancelled if set.
     */
    public RequestTask cancelableRequest;
    public WidgetController widgetController;
    public View decorView;
    /**
     * Target body height for the portrait case of resetBodyOffset; while it is 0,
     * animateBodyOffset skips the height change and only moves the content.
     */
    public int defaultHeight;
    public ScrollView scrollView;
    public View contentView;
    public KeyboardWatcher softInputHelper;
    /**
     * Mirrors the red dot on the header and is passed to the success fragment; opening the record
     * screen clears the flag but not the header dot.
     */
    public boolean hasRedDot = false;
    /**
     * Orientation to restore on dismiss, read from the arguments; null means the dismiss listener
     * leaves the orientation alone.
     */
    public Integer activityOrientation = null;
    public static String ORIENTATION_KEY = "key_activity_orientation";
    /**
     * Becomes true only when a SubmitRequest succeeds in handleMsg; the dismiss listener passes it
     * to onClose.
     */
    public boolean submitted = false;
    public FeedbackHeaderView headerView;
    public AddPhotoCard addPhotoCard;
    public TextView questionTypeTitle;
    public GridView questionTypeGrid;
    public TextView descTitle;
    public EditText descInput;
    public TextView wordsLeftText;
    public TextView submitButton;
    public FeedbackRequester feedbackRequester;
    public FeedbackService.Client feedbackClient;
    public LoginSession messageHandler;
    public QuestionTypeAdapter questionTypeAdapter;
    public Activity activity;

    /**
     * Does nothing until initControllers has created the client. The dot is shown only for a
     * non-null status with unreadReplyCount above 0; a null status, a count of 0 or an error all
     * hide it.
     */
    public final void queryFeedbackStatus() {
        FeedbackService.Client client = this.feedbackClient;
        if (client == null) {
            return;
        }
        client.queryStatus(new ResultCallback<LGFeedbackStatus>() {
            @Override
            public void onSuccess(LGFeedbackStatus status) {
                Logger.debug("LGUserFeedbackFragment", "data: " + status);
                if (status != null && status.unreadReplyCount > 0) {
                    LGUserFeedbackFragment.this.showRecordRedDot();
                } else {
                    LGUserFeedbackFragment.this.hideRecordRedDot();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.debug("LGUserFeedbackFragment", "getFeedbackStatusFail: " + code + ",msg=" + message);
                LGUserFeedbackFragment.this.hideRecordRedDot();
            }
        });
    }

    /**
     * Checks happen in a fixed order (length, then type), and each failed check shows one toast
     * and stops. The length is measured after trimming, so "   short text   " counts 10 and
     * passes, while nine letters padded with spaces fail. Lengths 10 to 50 are accepted. The
     * loading dialog is shown only after every check has passed, so a rejected submit never leaves
     * it open.
     */
    public final void submitFeedback() {
        String description = this.descInput.getText().toString().trim();
        int length = description.length();
        if (length < 10) {
            showToast(this.activity, 0, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_words_limit"));
            return;
        }
        if (length > 50) {
            showToast(this.activity, 0, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_words_over_limit"));
            return;
        }
        String questionType = this.questionTypeAdapter.getSelectedType();
        if (questionType == null) {
            showToast(this.activity, 0, ResourceHelper.getInstance().getString("lg_user_feedback_submit_error_type_not_selected"));
            return;
        }
        showLoadingDialog();
        final SubmitRequest request = new SubmitRequest();
        request.questionType = questionType;
        request.description = description;
        // When the layout has no phone field, the phone stays unset on the request.
        if (this.phoneInput != null) {
            request.phone = this.phoneInput.getText().toString().trim();
        }
        // Without pictures the request goes straight to the requester, and the method returns
        // here.
        if (!this.addPhotoCard.containsPicture()) {
            this.feedbackRequester.execute(this.messageHandler, request);
            return;
        }
        // The card reports the compressed files. An empty or null list falls back to a submit
        // without pictures. A compression failure closes the loading dialog, shows the failure
        // toast and resets the card, so the user has to add the photos again.
        this.addPhotoCard.asyncWaitCompressResult(new AddPhotoCard.CompressResultListener() {
            @Override
            public void onSuccess(List<File> list) {
                if (list != null && !list.isEmpty()) {
                    uploadPictures(list, request);
                    return;
                }
                feedbackRequester.execute(messageHandler, request);
            }

            @Override
            public void onFail(List<Throwable> list) {
                dismissLoadingDialog();
                showSubmitFailureToast();
                addPhotoCard.reset();
            }
        });
        HashMap hashMap = new HashMap();
        hashMap.put("feedback_click", "submit_feedback_click");
        StatsReporter.report(hashMap);
    }

    /**
     * Uploads every file in one call, in list order. Each result's url is joined in that same
     * order, so results for "a" and "b" become "a,b" on the request before it is sent. A null or
     * empty result list closes the loading dialog and shows the failure toast without a stats
     * event; an error does the same and also reports its code.
     */
    public final void uploadPictures(List<File> list, final SubmitRequest request) {
        feedbackClient.uploadPictures(list.toArray(new File[0]), new ResultCallback<List<UploadResult>>() {
            @Override
            public void onSuccess(List<UploadResult> results) {
                if (results != null && !results.isEmpty()) {
                    String[] urls = new String[results.size()];
                    for (int i = 0; i < results.size(); i++) {
                        urls[i] = results.get(i).url;
                    }
                    request.pictureUrls = joinPictureUrls(urls);
                    feedbackRequester.execute(messageHandler, request);
                    return;
                }
                dismissLoadingDialog();
                showSubmitFailureToast();
            }

            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                showSubmitFailureToast();
                reportSubmitFailure(code);
            }
        });
    }

    /**
     * Uses the picture-specific failure text, which differs from the generic submit failure in
     * showSubmitResult. Any exception while looking up resources is swallowed, and no toast
     * appears.
     */
    public final void showSubmitFailureToast() {
        try {
            showResultToast(ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_failure"), ResourceHelper.getInstance().getString("lg_user_feedback_submit_picture_result_toast_failure"));
        } catch (Throwable unused) {
        }
    }

    /**
     * The code is sent as its decimal string, so 500 becomes "500".
     */
    public final void reportSubmitFailure(int code) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("feedback_click", "submit_feedback_click");
        hashMap.put("feedback_result", "feedback_fail");
        // The "" + code concatenation turns the int into a String for the Map<String, String>.
        hashMap.put("feedback_error", "" + code);
        StatsReporter.report(hashMap);
    }

    public final void reportSubmitSuccess() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("feedback_click", "submit_feedback_click");
        hashMap.put("feedback_result", "feedback_success");
        StatsReporter.report(hashMap);
    }

    /**
     * Three exclusive states: no network, loading and content. Each makes exactly one of the three
     * views visible and starts or stops the spinner to match.
     */
    public final void showNoNetwork() {
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
    }

    /**
     * Hides the other two views before showing the loading layout, so a quick switch to
     * showNoNetwork never shows two states at once.
     */
    public final void showLoadingState() {
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    /**
     * Turns the image about its own centre, one turn every 1000 ms, linearly and with no end; only
     * clearAnimation in stopLoadingAnimation or onDestroy stops it. Calling it again replaces the
     * running animation on the view rather than adding a second one.
     */
    public final void startLoadingAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10L);
        loadingImage.startAnimation(rotateAnimation);
    }

    public final void stopLoadingAnimation() {
        loadingImage.clearAnimation();
    }

    /**
     * While the phone field has focus the window uses resize mode, and the keyboard watcher
     * scrolls the form. Every other focus uses pan mode and releases the watcher. Nothing is
     * attached when there is no main dialog.
     */
    public final void setupFocusListener() {
        // Both the dialog fragment and its Dialog must exist; otherwise no listener is added and
        // the soft input mode is never switched.
        if (getMainDialog() != null && getMainDialog().getDialog() != null) {
            final Window window = getMainDialog().getDialog().getWindow();
            bodyView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // The window was captured when the listener was added; if it was null then,
                    // every later focus change is ignored.
                    if (window == null) {
                        return;
                    }
                    if (newFocus == phoneInput) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // Each time the phone field gains focus, a new watcher is stored in
                        // softInputHelper.
                        initSoftInputHelper(window);
                        return;
                    }
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    releaseSoftInputHelper();
                }
            });
        }
    }

    /**
     * Safe to call when no watcher was ever created; onDestroy and every focus change away from
     * the phone field go through here.
     */
    private void releaseSoftInputHelper() {
        KeyboardWatcher watcher = this.softInputHelper;
        if (watcher != null) {
            watcher.release();
        }
    }

    /**
     * Replaces the current softInputHelper with a watcher on the given window. The listener object
     * holds its own saved scroll position, so each new watcher starts again from 0.
     */
    public final void initSoftInputHelper(Window window) {
        this.softInputHelper = KeyboardWatcher.watch(window, new KeyboardWatcher.Listener() {
            // The scroll position is saved when the keyboard appears and restored when it hides,
            // so the user returns to where they were.
            public int savedScrollY = 0;

            @Override
            public void onKeyboardShown(int height) {
                // The position is saved before scrolling to the bottom, so hiding the keyboard
                // brings the user back to where they were, not to the bottom.
                this.savedScrollY = scrollView.getScrollY();
                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            @Override
            public void onKeyboardHidden(int height) {
                scrollView.setScrollY(this.savedScrollY);
            }
        });
    }

    public final void showRecordRedDot() {
        this.hasRedDot = true;
        // Flag and header are always updated together here and in hideRecordRedDot.
        this.headerView.showRecordRedDot(true);
    }

    public final void hideRecordRedDot() {
        this.hasRedDot = false;
        this.headerView.showRecordRedDot(false);
    }

    /**
     * The activity is captured now because onDestroyView sets this.activity to null, and the
     * dismiss may come after that. On dismiss the saved orientation is restored, the callback
     * learns whether a submit succeeded, and FeedbackCache is cleared.
     */
    public final void setupDismissListener() {
        final Activity activity = getActivity();
        getMainDialog().setDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (activityOrientation != null) {
                    ActivityUtils.setOrientation(activity, activityOrientation.intValue());
                }
                LGUserFeedbackCallback callback = feedbackCallback;
                if (callback != null) {
                    callback.onClose(submitted);
                }
                FeedbackCache.clear();
            }
        });
    }

    /**
     * Called from onPause, so leaving the screen also animates the content back to a translation
     * of 0 through resetBodyOffset.
     */
    public final void hideKeyboardAndAdjust() {
        KeyboardUtils.hideKeyboardFor(activity);
        resetBodyOffset();
    }

    /**
     * Hides the keyboard using the dialog window's decor view and its context, not the activity,
     * because the form lives in the dialog.
     */
    public final void hideKeyboardView() {
        View dialogDecorView = getDialogDecorView();
        KeyboardUtils.hideKeyboard(dialogDecorView.getContext(), dialogDecorView);
    }

    @Override
    public void handleMsg(Message message) {
        // Messages with no obj are dropped, and so are messages after the fragment is detached or
        // its view is destroyed (activity is null then).
        if (message.obj != null && getActivity() != null && this.activity != null) {
            logAccount("handleMsg() msg.what:" + message.what + ",msg.obj:" + message.obj);
            // Removing every callback cancels the five-second fallback, so only the first answer
            // leads to a state change; a late timeout cannot overwrite a real reply.
            this.uiHandler.removeCallbacksAndMessages(null);
            stopLoadingAnimation();
            dismissLoadingDialog();
            int what = message.what;
            // 10 is the success code and 11 the failure code; any other what still stops the
            // spinner and the dialog but changes nothing else.
            if (what != 10) {
                if (what == 11) {
                    Object request = message.obj;
                    if (request instanceof QuestionTypeRequest) {
                        // A failed or timed-out type request passes null, which makes
                        // showQuestionTypes fall back to the four built-in types. For example, the
                        // timeout posts what 11 with an empty QuestionTypeRequest and ends here.
                        showQuestionTypes(null);
                    } else if (request instanceof SubmitRequest) {
                        showSubmitResult(false);
                        // The error code is read from the request object itself, which carries the
                        // failure code for the stats event.
                        reportSubmitFailure(((SubmitRequest) message.obj).code);
                    }
                }
            } else {
                Object request = message.obj;
                if (request instanceof QuestionTypeRequest) {
                    showQuestionTypes(((QuestionTypeRequest) request).getQuestionTypes());
                } else if (request instanceof SubmitRequest) {
                    // Set before navigating, so the dismiss callback reports true even if the
                    // dialog closes from the success screen.
                    this.submitted = true;
                    reportSubmitSuccess();
                    // The success screen becomes the root and receives the current red-dot state,
                    // so it can show the same unread marker.
                    navigateToRoot(LGFeedbackSubmitSuccessFragment.newInstance(this.hasRedDot));
                }
            }
        }
    }

    /**
     * Chooses a matching icon and text pair; a missing resource throws, which is caught so that no
     * toast is shown.
     */
    public final void showSubmitResult(boolean success) {
        try {
            int iconRes;
            String text;
            if (success) {
                iconRes = ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_success");
                text = ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_toast_success");
            } else {
                iconRes = ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_failure");
                text = ResourceHelper.getInstance().getString("lg_user_feedback_submit_result_toast_failure");
            }
            showResultToast(iconRes, text);
        } catch (Throwable unused) {
        }
    }

    /**
     * Inflates a custom toast layout, sets its icon and text, and hands it to ToastHelper with the
     * tag "placeHolder". If activity is null or a view id is missing, the resulting exception is
     * swallowed and nothing is shown.
     */
    public final void showResultToast(int iconRes, String message) {
        try {
            View toastView = View.inflate(activity, ResourceHelper.getInstance().getLayoutId("lg_user_feedback_submit_result_toast"), null);
            ImageView imageView = toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_icon"));
            TextView textView = toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_content"));
            imageView.setImageResource(iconRes);
            textView.setText(message);
            ToastHelper reporter = ToastHelper.getInstance();
            ToastHelper.Builder builder = new ToastHelper.Builder();
            builder.setView(toastView);
            builder.setTag("placeHolder");
            reporter.show(builder);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the super call, so the field is already set for any code that super call
        // reaches.
        this.activity = getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The bundle may carry ORIENTATION_KEY, which initData reads to restore the orientation on
     * dismiss.
     */
    public static LGUserFeedbackFragment newInstance(Bundle bundle) {
        LGUserFeedbackFragment fragment = new LGUserFeedbackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page-view stats event is reported once for each creation of the fragment.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("feedback_show", "feedback_mainpage_show");
        StatsReporter.report(hashMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every layout and view id is looked up by name through ResourceHelper instead of through
        // R constants. A name that is not found yields a view of null, and the first use of that
        // view fails.
        View inflate = inflater.inflate(ResourceHelper.getInstance().getIdentifier("layout", "lg_fragment_user_feedback"), container, false);
        inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_frame"));
        this.headerView = (FeedbackHeaderView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_header"));
        this.addPhotoCard = (AddPhotoCard) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_card_add_photo"));
        this.contentView = inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_content"));
        this.bodyView = inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_body"));
        inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_title"));
        inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_line"));
        this.scrollView = (ScrollView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_scroll"));
        inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_scroll_body"));
        this.questionTypeTitle = (TextView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_type_title"));
        this.questionTypeGrid = (GridView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_types"));
        this.descTitle = (TextView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_desc_title"));
        this.descInput = (EditText) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_desc"));
        this.wordsLeftText = (TextView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_desc_words_left"));
        this.submitButton = (TextView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "id_user_feedback_question_submit"));
        // The phone field can be null; submitFeedback checks for that before it reads the field.
        this.phoneInput = (EditText) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_et_input_phone"));
        this.loadingLayout = (RelativeLayout) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_rl_loading"));
        this.loadingImage = (ImageView) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_iv_loading"));
        this.noNetworkCard = (NoNetWorkCard) inflate.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_feedback_no_network"));
        return inflate;
    }

    /**
     * Cleans up after super: a pending request is cancelled (its exceptions ignored), the timeout
     * and any posted work are removed, the spinner is stopped and the keyboard watcher is
     * released. Each step checks for null, because the setup methods may not have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestTask requestTask = this.cancelableRequest;
        if (requestTask != null) {
            try {
                requestTask.cancel();
            } catch (Exception unused) {
            }
        }
        Handler handler = this.uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ImageView imageView = this.loadingImage;
        if (imageView != null) {
            imageView.clearAnimation();
        }
        releaseSoftInputHelper();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing activity makes the guard in handleMsg drop replies that arrive after the view
        // is gone.
        this.activity = null;
        WidgetController controller = this.widgetController;
        if (controller != null) {
            controller.release();
        }
    }

    /**
     * Returns 0 because the view is inflated by name in onCreateView.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the unread status is queried afresh, so the dot
        // reflects replies read on other screens.
        if (!hidden) {
            queryFeedbackStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboardAndAdjust();
    }

    @Override
    public String getStatusBarColor() {
        // White status bar in light mode, so the system draws dark icons on it.
        return "#ffffff";
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }

    @Override
    public void initViews() {
        // Kept for animateBodyOffset, which checks where this decor view sits on the screen.
        this.decorView = this.activity.getWindow().getDecorView();
        int highlightColor = Color.parseColor("#FF9900");
        SpanBuilder titleSpan = SpanBuilder.of(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_title"));
        // Only the first character of each title, the range 0 to 1, is coloured #FF9900; the rest
        // keeps the default colour.
        titleSpan.setForegroundColor(highlightColor, 0, 1);
        this.questionTypeTitle.setText(titleSpan.build());
        SpanBuilder descSpan = SpanBuilder.of(ResourceHelper.getInstance().getString("lg_user_feedback_question_desc_title"));
        descSpan.setForegroundColor(highlightColor, 0, 1);
        this.descTitle.setText(descSpan.build());
        // The adapter must exist before bindListeners and submitFeedback run, since both use it
        // without a null check.
        this.questionTypeAdapter = new QuestionTypeAdapter(this.activity);
        this.questionTypeGrid.setAdapter(this.questionTypeAdapter);
        // Focus is requested before the focus listener is added, so this first focus does not
        // trigger the soft input mode switch.
        this.descInput.requestFocus();
        setupFocusListener();
    }

    @Override
    public void initData() {
        initControllers();
        Bundle arguments = getArguments();
        // The orientation is stored only when the key is present; a bundle without it leaves
        // activityOrientation null.
        if (arguments != null && arguments.containsKey(ORIENTATION_KEY)) {
            this.activityOrientation = Integer.valueOf(arguments.getInt(ORIENTATION_KEY));
        }
        // Posts to the main looper; loadFeedbackData uses it for the five-second fallback.
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    public final void initControllers() {
        this.feedbackRequester = new FeedbackRequester(this.activity);
        this.feedbackClient = new FeedbackService.Client();
        // Both requests go through messageHandler, which is built with the main looper and this
        // fragment.
        this.messageHandler = new LoginSession(Looper.getMainLooper(), this);
    }

    @Override
    public void bindListeners() {
        // Back and close both call goBack, so they act the same.
        this.headerView.showRecord(true);
        this.headerView.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        this.headerView.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        this.headerView.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the local flag is cleared before opening the record list; the header dot
                // stays until the next status query.
                hideKeyboardView();
                hasRedDot = false;
                navigateTo(LGFeedbackRecordFragment.newInstance());
            }
        });
        // Only logs the compression results. A failure logs the first throwable's message, so an
        // empty failure list would throw here.
        this.addPhotoCard.addCompressListener(new AddPhotoCard.CompressResultListener() {
            @Override
            public void onSuccess(List<File> list) {
                StringBuilder sb = new StringBuilder();
                sb.append("fileCount: ");
                sb.append(list.size());
                sb.append("\n");
                for (File file : list) {
                    sb.append(file.getAbsolutePath());
                    sb.append("\n");
                }
                Logger.debug("LGUserFeedbackFragment", "压缩成功:" + sb);
            }

            @Override
            public void onFail(List<Throwable> list) {
                Logger.debug("LGUserFeedbackFragment", "压缩失败: " + list.get(0).getMessage());
            }
        });
        this.questionTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a type is picked, the form scrolls to the description title, and the
                // button state is checked again.
                scrollView.smoothScrollTo(0, descTitle.getTop());
                updateSubmitButton();
            }
        });
        this.descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
                // The counter shows the raw, untrimmed length, for example "12/50" for twelve
                // characters, even though submitFeedback trims before checking the limits.
                int length = descInput.getText().length();
                wordsLeftText.setText(length + "/50");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        this.submitButton.setOnClickListener(wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardView();
                submitFeedback();
            }
        }));
        // The button starts disabled and is only enabled by updateSubmitButton once a type is
        // selected and the description is not empty.
        this.submitButton.setEnabled(false);
        // Taps on the blank parts of the scroll content or of the content view only hide the
        // keyboard.
        this.scrollView.getChildAt(0).setOnClickListener(wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardView();
            }
        }));
        this.contentView.setOnClickListener(wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardView();
            }
        }));
        this.noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry runs the whole load again, including the network check and a new timeout.
                loadFeedbackData();
            }
        });
        setupDismissListener();
    }

    @Override
    public void loadFeedbackData() {
        // The loading state is shown first, so with no network the no-network card replaces it
        // right away.
        showLoadingState();
        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            showNoNetwork();
            return;
        }
        // Clearing the queue first keeps repeated retries from stacking several pending timeouts.
        this.uiHandler.removeCallbacksAndMessages(null);
        // Without an answer within five seconds the built-in question types are shown
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 11;
                message.obj = new QuestionTypeRequest();
                handleMsg(message);
            }
        }, 5000L);
        requestQuestionTypes();
        // The status query runs alongside the type request; its result only changes the red dot
        // and not the loading state.
        queryFeedbackStatus();
    }

    public final void requestQuestionTypes() {
        QuestionTypeRequest request = new QuestionTypeRequest();
        this.feedbackRequester.execute(this.messageHandler, request);
    }

    /**
     * In landscape both heights are 0, so only the translation goes back to 0. In portrait the
     * body height also moves from its measured height to defaultHeight.
     */
    public final void resetBodyOffset() {
        if (isLandscape()) {
            animateBodyOffset(this.contentView.getTranslationY(), 0.0f, 0, 0);
        } else {
            animateBodyOffset(this.contentView.getTranslationY(), 0.0f, this.bodyView.getMeasuredHeight(), this.defaultHeight);
        }
    }

    /**
     * Sets enabled state, text colour and background together, so the look always matches whether
     * the button can be clicked.
     */
    public final void updateSubmitButton() {
        // -1 means no type is selected. Any typed character counts here, spaces included.
        if (this.questionTypeAdapter.getSelectedPosition() != -1 && this.descInput.getText().length() > 0) {
            this.submitButton.setEnabled(true);
            this.submitButton.setTextColor(Color.parseColor("#333333"));
            this.submitButton.setBackgroundResource(ResourceHelper.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_submit_enable"));
            return;
        }
        this.submitButton.setEnabled(false);
        this.submitButton.setTextColor(Color.WHITE);
        this.submitButton.setBackgroundResource(ResourceHelper.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_submit_disable"));
    }

    /**
     * Always passes exactly four items, so showQuestionTypes fills the adapter and cannot call
     * back into this method.
     */
    public final void loadQuestionTypes() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_1"));
        arrayList.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_2"));
        arrayList.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_3"));
        arrayList.add(ResourceHelper.getInstance().getString("lg_user_feedback_question_type_4"));
        showQuestionTypes(arrayList);
    }

    /**
     * Joins with commas and no trailing separator: {"a","b","c"} gives "a,b,c", one element gives
     * just that element, and an empty array gives an empty string. A null url is appended as the
     * text "null".
     */
    public final String joinPictureUrls(String[] sources) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sources.length; i++) {
            sb.append(sources[i]);
            if (i < sources.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The first non-empty list wins: once the adapter has items, later calls return early, so a
     * late server reply cannot replace the built-in list after a timeout. A null or empty list
     * falls back to loadQuestionTypes, and that path switches to the content state through the
     * same method.
     */
    public final void showQuestionTypes(List<String> list) {
        if (this.questionTypeAdapter.getCount() > 0) {
            return;
        }
        if (list != null && list.size() > 0) {
            QuestionTypeAdapter adapter = this.questionTypeAdapter;
            if (adapter != null) {
                adapter.setData(list);
            }
            showContentState();
        } else {
            loadQuestionTypes();
        }
    }

    /**
     * Hides loading and no-network and shows the form body, the last of the three exclusive
     * states.
     */
    public final void showContentState() {
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
    }

    public final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Runs a 100 ms animation with the fraction going from 0 to 1. Translation follows startY +
     * (offset - startY) * fraction, so with startY 120 and offset 0 it is 60 halfway. When
     * afterHeight is nonzero and differs from beforeHeight, the body height moves the same way,
     * for example from 800 to 600 through 700 at the halfway point.
     */
    public final void animateBodyOffset(final float startY, float offset, final int beforeHeight, final int afterHeight) {
        ScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            // The scroll view is scrolled to the bottom before the animation starts.
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        final int[] location = new int[2];
        final float translationDelta = offset - startY;
        final int heightDelta = afterHeight - beforeHeight;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                try {
                    // Reset on every frame, so a null decorView counts as being at the top and the
                    // animation goes on.
                    location[1] = 0;
                    if (decorView != null) {
                        decorView.getLocationOnScreen(location);
                    }
                    // Stop as soon as the window is no longer at the top of the screen
                    if (location[1] != 0) {
                        valueAnimator.cancel();
                        return;
                    }
                    float fraction = (Float) valueAnimator.getAnimatedValue();
                    contentView.setTranslationY(startY + translationDelta * fraction);
                    // A height of 0 means the height is not animated, which is how the landscape
                    // case in resetBodyOffset leaves the layout height alone.
                    if (afterHeight != 0 && beforeHeight != afterHeight) {
                        int height = (int) (beforeHeight + heightDelta * fraction);
                        ViewGroup.LayoutParams layoutParams = bodyView.getLayoutParams();
                        layoutParams.height = height;
                        bodyView.setLayoutParams(layoutParams);
                    }
                } catch (Throwable unused) {
                }
            }
        });
        animator.setDuration(100L);
        animator.start();
    }

    /**
     * The callback receives onClose with the submitted flag when the main dialog is dismissed.
     */
    public void setFeedbackCallback(LGUserFeedbackCallback callback) {
        this.feedbackCallback = callback;
    }
}
