/*
 * Shows a dialog where the user types the code from a captcha image and hands that code to a
 * CaptchaListener. newInstance stores the Base64 image data and scenario in the arguments, and
 * onCreate reads them back. onCreateDialog then inflates the layout and draws the image through
 * showCaptcha, and onStart wires the OK and Cancel buttons. The change and OK buttons call the
 * listener, which can answer with refreshCaptcha to swap in a new image under the same scenario.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.ResourceHelper;

public class InputCaptchaFragment extends DialogFragment {
    public View cancelButton;
    public View okButton;
    public EditText captchaEdit;
    public ImageView captchaImage;
    public View changeButton;
    public CaptchaListener listener;
    public int scenario;
    public String captchaData;

    public InputCaptchaFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is used without a null check, so the fragment must be created with
        // arguments set, as newInstance does.
        captchaData = args.getString("captcha_data");
        scenario = args.getInt("captcha_scenario");
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(ResourceHelper.getInstance().getResourceId("layout", "lg_input_captcha_dialog"), null);
        captchaImage = (ImageView) dialogView.findViewById(ResourceHelper.getInstance().getResourceId("id", "captcha"));
        changeButton = dialogView.findViewById(ResourceHelper.getInstance().getResourceId("id", "change_btn"));
        captchaEdit = (EditText) dialogView.findViewById(ResourceHelper.getInstance().getResourceId("id", "captcha_edit"));
        okButton = dialogView.findViewById(ResourceHelper.getInstance().getResourceId("id", "ok"));
        okButton.setSelected(true);
        cancelButton = dialogView.findViewById(ResourceHelper.getInstance().getResourceId("id", "cancel"));
        // Runs after captchaImage has been found, because showCaptcha skips all image work while
        // that field is null.
        showCaptcha(captchaData, "", scenario);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog recreated by the system has no listener (see OK below).
                if (listener != null) {
                    listener.onChangeCaptcha();
                }
            }
        });
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setOnClickListener replaces any earlier handler, so every onStart leaves exactly one
        // handler on each button.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener there is nobody to take the code, so OK only closes the dialog.
                // With a listener, submitting leaves the dialog open, and the listener decides
                // whether to close it or refresh the image.
                if (listener != null) {
                    if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                        DisplayUtils.showToast(view.getContext(), ResourceHelper.getInstance().getResourceId("string", "error_captcha_empty"));
                    } else {
                        listener.onCaptchaSubmit(captchaEdit.getText().toString(), scenario);
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Only the data and scenario go into the arguments. The listener is held in a plain field, so
     * it is gone if the system recreates the fragment.
     */
    public static InputCaptchaFragment newInstance(@NonNull String captchaData, int scenario, CaptchaListener listener) {
        InputCaptchaFragment dialog = new InputCaptchaFragment();
        Bundle args = new Bundle();
        args.putString("captcha_data", captchaData);
        args.putInt("captcha_scenario", scenario);
        dialog.setArguments(args);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the current scenario and replaces only the image data.
     */
    public void refreshCaptcha(String challenge, String gt) {
        showCaptcha(challenge, gt, scenario);
    }

    /**
     * Before onCreateDialog has run, captchaImage is null, so only the scenario and data fields
     * are updated.
     */
    public void showCaptcha(String challenge, String gt, int scenario) {
        this.scenario = scenario;
        captchaData = challenge;
        if (captchaImage != null) {
            ViewGroup.LayoutParams lp = captchaImage.getLayoutParams();
            try {
                byte[] decode = Base64.decode(captchaData, 1);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                captchaImage.setImageBitmap(bitmap);
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    lp.width = getResources().getDimensionPixelSize(ResourceHelper.getInstance().getResourceId("dimen", "capture_image_width"));
                    // Keeps the bitmap's aspect ratio at a fixed width. With a 300 px width and a
                    // 120 x 40 bitmap, height = 300 * 40 / 120 = 100 px. Multiplying before
                    // dividing keeps integer division from truncating the ratio to zero.
                    lp.height = lp.width * bitmap.getHeight() / bitmap.getWidth();
                } else {
                    lp.height = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                lp.height = 0;
            }
        }
    }
    
    /**
     * Implemented by the caller. onCaptchaSubmit only ever receives a non-empty code, together
     * with the dialog's current scenario.
     */
    public interface CaptchaListener {
        void onChangeCaptcha();
        void onCaptchaSubmit(@NonNull String code, int scenario);
    }
}
