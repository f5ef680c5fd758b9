/*
 * Header bar of the feedback pages, with back, close, title and record controls. The constructor
 * reads the title from the titleText attribute and falls back to a string resource. Once the
 * CardView base has inflated the header layout, initView looks up the controls, applies the title
 * and hides the record entry and its red dot. The hosting page then attaches click handlers
 * through the listen methods and toggles the record entry and dot with the show methods.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.game.core.common.util.DisplayUtils;
import sdk.union.core.common.util.ResourceHelper;

@Keep
public class FeedbackHeaderView extends CardView {

    public String mTitleStr;
    public ImageView mIvBack;
    public TextView mTvClose;
    public TextView mTvTitle;
    public View mTvRecord;
    public View mRecordDot;


    public FeedbackHeaderView(@NonNull Context context) {
        this(context, null);
    }


    public FeedbackHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, ResourceHelper.getInstance().getStyleable("FeedbackHeaderView"), defStyleAttr, 0);
                // An empty or missing attribute falls back to the lg_user_feedback_title string.
                // When no attributes are given, mTitleStr stays null.
                mTitleStr = typedArray.getString(ResourceHelper.getInstance().getStyleableIndex("FeedbackHeaderView_titleText"));
                if (TextUtils.isEmpty(mTitleStr)) {
                    mTitleStr = ResourceHelper.getInstance().getString("lg_user_feedback_title");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_header";
    }

    @Override
    public void initView() {
        super.initView();
        mIvBack = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_back"));
        mTvClose = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_close"));
        mTvRecord = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_record"));
        mRecordDot = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_record_reddot"));
        mTvTitle = findViewById(ResourceHelper.getInstance().getIdentifier("id", "lg_user_feedback_title"));
        // initView runs from onFinishInflate, after the constructor has set mTitleStr, so the
        // title is already resolved here.
        mTvTitle.setText(mTitleStr);
        // The record entry and its dot start hidden; only showRecord and showRecordRedDot make
        // them visible.
        mTvRecord.setVisibility(GONE);
        mRecordDot.setVisibility(GONE);
        // Enlarges the back icon's touch area by 5 on each side so it is easier to tap.
        DisplayUtils.expandTouchArea(mIvBack, 5);
    }

    public void listenBack(OnClickListener onClickListener) {
        // The views are looked up only in initView, so calls before that attach nothing. Each
        // handler is wrapped by antiShake.
        if (mIvBack != null) {
            mIvBack.setOnClickListener(antiShake(onClickListener));
        }
    }

    public void listenClose(OnClickListener onClickListener) {
        if (mTvClose != null) {
            mTvClose.setOnClickListener(antiShake(onClickListener));
        }
    }

    public void listenJumpFeedbackRecord(OnClickListener onClickListener) {
        if (mTvRecord != null) {
            mTvRecord.setOnClickListener(antiShake(onClickListener));
        }
    }

    public void showRecord(boolean show) {
        if (show) {
            mTvRecord.setVisibility(VISIBLE);
        } else {
            mTvRecord.setVisibility(GONE);
        }
    }

    public void showRecordRedDot(boolean show) {
        if (show) {
            mRecordDot.setVisibility(VISIBLE);
        } else {
            mRecordDot.setVisibility(GONE);
        }
    }
}
