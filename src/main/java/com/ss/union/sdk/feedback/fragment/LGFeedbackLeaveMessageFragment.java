/*
 * Shows a screen where the user writes a follow-up message on an existing feedback entry,
 * optionally with pictures, and submits it. The entry id comes from the arguments, and
 * submitFeedback checks the text and the network and then opens a loading dialog. Without pictures
 * it sends the message at once. With pictures it waits for AddPhotoCard to compress them, uploads
 * the files through the same FeedbackSubmitter, and sends the message with the returned attachment
 * URLs. Upload and submit errors dismiss the dialog, show a failure toast and report an event,
 * while success also runs successCallback and closes the screen.
 */
package com.ss.union.sdk.feedback.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.feedback.view.AddPhotoCard;

import union.sdk.core.common.click.AntiShakeClickListener;
import app.util.NetworkUtils;
import sdk.union.core.common.util.ResourceHelper;
import unionsdk.internal.core.framework.api.callback.ResultCallback;
import unionsdk.internal.core.module.feedback.model.Attachment;
import unionsdk.internal.core.module.feedback.service.FeedbackSubmitter;
import sdk.core.splash.media.player.EventTracker;
import sdk.union.core.module.common.widget.ToastHelper;
import sdk.base.core.common.util.KeyboardUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 留言反馈界面
 */
public class LGFeedbackLeaveMessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tapping rootView only hides the keyboard; the other views are cast from the layout by
     * resource name in initView.
     */
    public View rootView;
    public ImageView closeButton;
    public EditText inputEditText;
    public TextView textCountView;
    public TextView submitButton;
    public AddPhotoCard photoCard;

    /**
     * Stays 0 when there are no arguments or the "key_feedback_id" entry is absent; sent as is
     * with the message.
     */
    public long feedbackId;
    public Runnable successCallback; // 留言成功后的回调


    /**
     * The bundle is kept as the fragment's arguments, and initData reads the entry id from it as a
     * long.
     */
    public static LGFeedbackLeaveMessageFragment newInstance(Bundle bundle) {
        LGFeedbackLeaveMessageFragment fragment = new LGFeedbackLeaveMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May be left unset; submitWithAttachments checks for null before running it.
     */
    public void setSuccessCallback(Runnable callback) {
        this.successCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getInstance().getLayout("lg_fragment_feedback_leave_message");
    }

    @Override
    public void initView() {
        rootView = findViewByName("lg_feedback_leave_message_root_view");
        closeButton = (ImageView) findViewByName("lg_feedback_leave_message_iv_close");
        inputEditText = (EditText) findViewByName("lg_feedback_leave_message_et");
        textCountView = (TextView) findViewByName("lg_feedback_leave_message_text_num");
        submitButton = (TextView) findViewByName("lg_feedback_leave_message_submit_btn");
        photoCard = (AddPhotoCard) findViewByName("lg_feedback_leave_message_add_photo_card");

        applyStatusBarPadding(rootView);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            feedbackId = getArguments().getLong("key_feedback_id", 0);
        }
    }

    @Override
    public void initListener() {
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Only the submit button goes through AntiShakeClickListener, which is handed this
        // fragment; close and root clicks reach onClick directly.
        submitButton.setOnClickListener(new AntiShakeClickListener(this));

        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        // Focus is requested first, and showKeyboard is posted through the view's handler to run
        // 100 ms later rather than immediately.
        inputEditText.requestFocus();
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(inputEditText);
            }
        }, 100);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, so spaces count: "  ab " shows 5/50, while
                // getInputText sees "ab" (length 2) and validation rejects it.
                updateTextCount(editable.toString());
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void goBack() {
        // Hides the keyboard before the base class leaves the screen, so it does not stay up after
        // this view is gone.
        KeyboardUtils.hideKeyboard(getContext(), inputEditText);
        super.goBack();
    }

    @Override
    public void handleMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == closeButton) {
            goBack();
        } else if (v == submitButton) {
            submitFeedback();

        } else if (v == rootView) {
            KeyboardUtils.hideKeyboard(getContext(), inputEditText);

        }
    }

    /**
     * 检验数据是否合格，不合格时返回 true
     */
    public final boolean validateInput() {
        // Works on the trimmed text: "ab " becomes "ab", length 2 < 3, so the minimum-length toast
        // shows and true is returned. Length is checked before the network, so short text is
        // reported first even when offline.
        if (getInputText().length() < 3) {
            ToastHelper.getInstance().showMessage(ResourceHelper.getInstance().getString("lg_feedback_min_input_num"));
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastHelper.getInstance().showMessage(ResourceHelper.getInstance().getString("error_no_network"));
            return true;
        }
        return false;
    }

    /**
     * 获取去除首尾空白后的输入内容
     */
    public final String getInputText() {
        return inputEditText.getText().toString().trim();
    }

    /**
     * 提交反馈
     */
    public final void submitFeedback() {
        // True means the input was rejected and a toast was already shown; no dialog is opened in
        // that case.
        if (validateInput()) {
            return;
        }
        showLoadingDialog();
        FeedbackSubmitter feedbackSubmitter = new FeedbackSubmitter();
        // On this path urls is null and the method returns before the click event below, so that
        // event is reported only when pictures are attached.
        if (!photoCard.containsPicture()) {
            submitWithAttachments(null, feedbackSubmitter);
            return;
        }
        // The listener keeps this fragment and the same submitter, so upload and the later message
        // submit use one FeedbackSubmitter.
        photoCard.asyncWaitCompressResult(new PhotoUploadListener(this, feedbackSubmitter));
        Map<String, String> params = new HashMap<String, String>();
        params.put("feedback_click", "submit_message_click");
        EventTracker.report(params);
    }

    /**
     * Used when picture compression fails; any exception from resource lookup or the toast is
     * swallowed.
     */
    public final void showSubmitFailureToast() {
        try {
            showCustomToast(ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_failure"), ResourceHelper.getInstance().getString("lg_user_feedback_submit_picture_result_toast_failure"));
        } catch (Throwable ignore) {

        }
    }

    /**
     * urls is null without pictures, or the uploaded attachment URLs in upload order. onError goes
     * to handleSubmitError, while a false result only dismisses the dialog, with no toast and the
     * screen left open.
     */
    public final void submitWithAttachments(String[] urls, FeedbackSubmitter feedbackSubmitter) {
        feedbackSubmitter.submitMessage(feedbackId, getInputText(), urls, new ResultCallback<Boolean>() {
            @Override
            public void onError(final int errorCode, String errorMsg) {
                LGFeedbackLeaveMessageFragment.this.handleSubmitError(errorCode);
            }

            @Override
            public void handleResult(Boolean aBoolean) {
                LGFeedbackLeaveMessageFragment.this.dismissLoadingDialog();
                if (aBoolean) {
                    // 提示留言成功
                    ToastHelper.getInstance().showMessage(ResourceHelper.getInstance().getString("lg_feedback_leave_message_success"));
                    // 数据埋点
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("feedback_click", "submit_message_click");
                    params.put("feedback_result", "message_success");
                    EventTracker.report(params);
                    // Runs before goBack closes this screen.
                    if (LGFeedbackLeaveMessageFragment.this.successCallback != null) {
                        LGFeedbackLeaveMessageFragment.this.successCallback.run();
                    }
                    // 关闭留言界面
                    LGFeedbackLeaveMessageFragment.this.goBack();
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog first, then shows the failure toast, then reports the error
     * code.
     */
    public final void handleSubmitError(final int errorCode) {
        dismissLoadingDialog();
        showSubmitResult(false);
        reportSubmitFailure(errorCode);
    }

    /**
     * Picks the icon and text for the result; any exception from resource lookup or showing the
     * toast is swallowed.
     */
    public final void showSubmitResult(boolean success) {
        try {
            int iconRes;
            String text;
            if (success) {
                iconRes = ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_success");
                text = ResourceHelper.getInstance().getString("lg_feedback_leave_message_success");
            } else {
                iconRes = ResourceHelper.getInstance().getDrawableId("lg_user_feedback_submit_result_failure");
                text = ResourceHelper.getInstance().getString("lg_feedback_leave_message_failure");
            }
            showCustomToast(iconRes, text);
        } catch (Throwable ignore) {

        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateTextCount(String s) {
        // Produces text like "12/50" from the raw length; nothing here limits the input to 50.
        textCountView.setText(s.length() + "/50");
    }

    public final void showCustomToast(int iconRes, String text) {
        try {
            // Skips the toast when the activity is gone or finishing, since the view must be
            // inflated from a live activity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                View toastView = View.inflate(getActivity(), ResourceHelper.getInstance().getLayout("lg_user_feedback_submit_result_toast"), null);
                ImageView icon = toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_icon"));
                TextView content = toastView.findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_content"));
                icon.setImageResource(iconRes);
                content.setText(text);
                ToastHelper reporter = ToastHelper.getInstance();
                ToastHelper.CustomToast customToast = new ToastHelper.CustomToast();
                customToast.setView(toastView);
                customToast.setText("placeHolder");
                reporter.showToast(customToast);
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * The code becomes a string by concatenation, e.g. 500 gives "500".
     */
    public final void reportSubmitFailure(int errorCode){
        Map<String, String> params = new HashMap<String, String>();
        params.put("feedback_click", "submit_message_click");
        params.put("feedback_result", "message_fail");
        params.put("feedback_error", "" + errorCode);
        EventTracker.report(params);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Links picture compression to upload and then to message submit, holding the fragment and
     * submitter for the whole chain.
     */
    public static class PhotoUploadListener implements AddPhotoCard.CompressResultListener {
        private final LGFeedbackLeaveMessageFragment fragment;
        private final FeedbackSubmitter submitter;

        public PhotoUploadListener(LGFeedbackLeaveMessageFragment fragment, FeedbackSubmitter submitter) {
            this.fragment = fragment;
            this.submitter = submitter;
        }

        @Override
        public void onSuccess(List<File> files) {
            // Compressed files are passed as an array, and the next step goes to
            // AttachmentUploadCallback.
            submitter.uploadImages(files.toArray(new File[]{}), new AttachmentUploadCallback(this));
        }

        @Override
        public void onFail(List<Throwable> failThrowable) {
            fragment.dismissLoadingDialog();
            fragment.showSubmitFailureToast();
            // After dismissing the dialog and showing the picture failure toast, the photo card is
            // reset.
            fragment.photoCard.reset();
        }

        public static class AttachmentUploadCallback implements ResultCallback<List<Attachment>> {
            private final PhotoUploadListener listener;

            public AttachmentUploadCallback(PhotoUploadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.fragment.handleSubmitError(errorCode);
            }

            @Override
            public void handleResult(List<Attachment> attachments) {
                // Keeps attachment order: two attachments give a two-element array, and an empty
                // list gives an empty array rather than null.
                String[] attachmentUrls = new String[attachments.size()];
                for (int i = 0; i < attachments.size(); i++) {
                    attachmentUrls[i] = attachments.get(i).url;
                }
                listener.fragment.submitWithAttachments(attachmentUrls, listener.submitter);
            }
        }
    }
}
