/*
 * A text watcher regroups the field after every edit: it strips the spaces, regroups the digits by
 * formatStyle and writes the result back. The formatting flag keeps the watcher from re-entering
 * on its own replace. setFormatStyle regroups the current digits, and getRealText and getPhone
 * return the text without spaces.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A phone-number field that shows the digits in groups (e.g. style "344": 138 0013 8000; the last
 * group repeats) and gives back the plain digits.
 */
public class LGFormattedEditText extends EditText {
    private String formatStyle = "344";
    /**
     * True only while the watcher writes back its own text.
     */
    private boolean formatting;

    public LGFormattedEditText(Context context) {
        this(context, null);
    }

    public LGFormattedEditText(Context context, AttributeSet attrs) {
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
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString().replace(" ", ""));
                // Writing back only when the text differs stops an endless edit loop and leaves
                // the text untouched when nothing changes.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    public void setFormatStyle(String style) {
        // Null or empty falls back to "344"; each character is read as a group size by subtracting
        // '0'.
        formatStyle = style == null || style.isEmpty() ? "344" : style;
        // Setting the plain digits runs the watcher, which regroups them by the new style.
        setText(getRealText());
    }

    /** The digits without the group spaces. */
    public String getRealText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public String getPhone() {
        return getRealText();
    }

    private String format(String digits) {
        StringBuilder out = new StringBuilder();
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Groups past the end of the style reuse its last size: with "344", 12 digits give
            // "138 0013 8000 1".
            int size = formatStyle.charAt(Math.min(group, formatStyle.length() - 1)) - '0';
            // A space is added only before the next digit, so the text never ends in a space; e.g.
            // 7 digits give "138 0013".
            if (inGroup == size) {
                out.append(' ');
                group++;
                inGroup = 0;
            }
            out.append(digits.charAt(i));
            inGroup++;
        }
        return out.toString();
    }
}
