/*
 * An EditText configured from a Config: setConfig applies the cursor, the text size in sp, the
 * colour, the input type and a length filter of codeLength. A text watcher calls the listener
 * whenever the text reaches exactly codeLength, which is how a complete code is reported.
 * requestInput focuses the field and, if autoFocus is set, asks the input method for the keyboard;
 * clearCode empties it.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The SMS code field: takes codeLength characters and reports the code once it is complete.
 */
public class VerifyCodeEditText extends EditText {

    public interface OnTextFinishListener {
        void onTextFinish(String code);
    }

    /** How the field looks and how many characters it takes. */
    public static class Config {
        /**
         * Defaults: a visible cursor, a keyboard opened by requestInput, 24 sp text and a
         * 4-character code.
         */
        boolean cursorVisible = true;
        boolean autoFocus = true;
        int cursorColor;
        int textSize = 24;
        int textColor = 0xff333333;
        int lineColor;
        int focusLineColor;
        int tipsTextSize;
        /**
         * Used both for the length filter and for the completion check, so the two agree once
         * setConfig has run.
         */
        int codeLength = 4;
        int inputType;
        int lineHeight;
        int errorColor;

        public void setCursorVisible(boolean visible) {
            cursorVisible = visible;
        }

        public void setAutoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
        }

        public void setCursorColor(int color) {
            cursorColor = color;
        }

        public void setTextSize(int size) {
            textSize = size;
        }

        public void setTextColor(int color) {
            textColor = color;
        }

        public void setLineColor(int color) {
            lineColor = color;
        }

        public void setFocusLineColor(int color) {
            focusLineColor = color;
        }

        public void setTipsTextSize(int size) {
            tipsTextSize = size;
        }

        public void setCodeLength(int length) {
            codeLength = length;
        }

        /** 0: digits only; otherwise an InputType value. */
        public void setInputType(int type) {
            inputType = type;
        }

        public void setLineHeight(int height) {
            lineHeight = height;
        }

        public void setErrorColor(int color) {
            errorColor = color;
        }
    }

    /**
     * Default config until setConfig runs; until then no length filter is set, though the
     * completion check still waits for 4 characters.
     */
    private Config config = new Config();
    private OnTextFinishListener listener;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly codeLength characters, so deleting and
                // retyping the last character reports the code again; the filter stops the text
                // from growing past that length.
                if (s.length() == config.codeLength && listener != null) {
                    listener.onTextFinish(s.toString());
                }
            }
        });
    }

    public void setConfig(Config config) {
        // Kept, so the watcher and requestInput read this object from now on; later changes to it
        // reach them but not the view settings already applied below.
        this.config = config;
        setCursorVisible(config.cursorVisible);
        // Scaled pixels, so the size follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
        setTextColor(config.textColor);
        // A zero input type becomes TYPE_CLASS_NUMBER, which asks for a numeric keyboard.
        setInputType(config.inputType == 0 ? InputType.TYPE_CLASS_NUMBER : config.inputType);
        // Replaces any filters set before, such as filters from XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(config.codeLength)});
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.listener = listener;
    }

    /** Focuses the field and opens the keyboard when the config says so. */
    public void requestInput() {
        requestFocus();
        if (config.autoFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service can be null; the keyboard request is then skipped.
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
    }

    public void clearCode() {
        // Emptying the field runs the watcher, which reports nothing at length zero unless
        // codeLength is 0.
        setText("");
    }
}
