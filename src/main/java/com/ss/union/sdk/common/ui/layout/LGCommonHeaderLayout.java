/*
 * A header bar with a back icon, a title and a right-hand text button, built on CardView from the
 * layout named by getLayoutName. initView looks up the child views by resource name. Every setter
 * checks its view for null, so calls made before initView, or with a view missing from the layout,
 * are ignored. Each setter returns this so calls can be chained.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.sdk.feedback.view.CardView;

public class LGCommonHeaderLayout extends CardView {

    public ImageView backButton;
    public TextView titleView;
    public TextView rightTextView;

    public LGCommonHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public LGCommonHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGCommonHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_common_header_view";
    }


    @Override
    public void initView() {
        super.initView();

        View rootLayout = findViewByName("lg_common_header_view_root_view");
        backButton = (ImageView) findViewByName("lg_common_header_view_iv_back");
        titleView = (TextView) findViewByName("lg_common_header_view_tv_title");
        // These casts throw ClassCastException if a found view has another type, while a null
        // lookup just leaves the field null for the setters to skip.
        rightTextView = (TextView) findViewByName("lg_common_header_view_right_text_btn");
    }

    public LGCommonHeaderLayout setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public LGCommonHeaderLayout setRightText(String title) {
        if (rightTextView != null) {
            rightTextView.setText(title);
        }
        return this;
    }

    public LGCommonHeaderLayout setBackClickListener(View.OnClickListener clickListener) {
        if (backButton != null) {
            // The listener is wrapped by the base class's antiShake before being set, the same
            // wrapping the right text button uses.
            backButton.setOnClickListener(antiShake(clickListener));
        }
        return this;
    }

    public LGCommonHeaderLayout setRightTextClickListener(View.OnClickListener clickListener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(antiShake(clickListener));
        }
        return this;
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE,
     * passed straight to setVisibility.
     */
    public LGCommonHeaderLayout setTitleVisibility(int visible) {
        if (titleView != null) {
            titleView.setVisibility(visible);
        }
        return this;
    }

    public LGCommonHeaderLayout setRightTextVisibility(int visible) {
        if (rightTextView != null) {
            rightTextView.setVisibility(visible);
        }
        return this;
    }
}
