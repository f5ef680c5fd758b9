/*
 * Wraps one SpannableString and lets callers chain span setters on it, all through one range
 * check; build returns that same spannable, so setters called after build still change the
 * returned text.
 */
package sdk.union.core.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a text with coloured, underlined and clickable ranges (start inclusive, end exclusive).
 */
public class SpanBuilder {

    private final SpannableString text;

    private SpanBuilder(String text) {
        // A null text becomes empty, so every later range fails the bounds check and is ignored.
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static SpanBuilder of(String text) {
        return new SpanBuilder(text);
    }

    /** Marks the range as a link: underlined. */
    public SpanBuilder styleRange(int start, int end) {
        return set(new UnderlineSpan(), start, end);
    }

    public SpanBuilder setClickSpan(ClickableSpan span, int start, int end) {
        return set(span, start, end);
    }

    public SpanBuilder setColor(int color, int start, int end) {
        return set(new ForegroundColorSpan(color), start, end);
    }

    public SpanBuilder setForegroundColor(int color, int start, int end) {
        return setColor(color, start, end);
    }

    public CharSequence build() {
        return text;
    }

    private SpanBuilder set(Object span, int start, int end) {
        // An empty, reversed or out-of-bounds range is skipped silently rather than thrown: for a
        // 5-character text, (0,5) is applied, while (2,2) and (3,6) are not.
        if (start >= 0 && start < end && end <= text.length()) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

}
