/*
 * Shows an age-rating badge and reports that it was shown. updateAgeTips reads an AgeTipsInfo
 * built from the context. If that info is enabled, it picks the drawable for age 8, 12 or 16, or
 * hides the view for any other age. It then sends an AgeTipsReporter event whose name depends on
 * both the age and the ShowMode passed in.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.union.game.sdk.core.common.util.ResUtil;
import game.sdk.core.service.agetips.AgeTipsInfo;
import game.sdk.core.service.agetips.AgeTipsReporter;

public class AgeTipsImageView extends ImageView
{
    public AgeTipsImageView(Context context)
    {
        this(context, null);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * If the info is disabled, the method returns before touching visibility, so the view keeps
     * whatever state it had. For example, age 12 with VIDEO_MODE makes the view visible with
     * lg_age_12_tips and reports "video_twelve_show".
     */
    public void updateAgeTips(Context context, int mode)
    {
        AgeTipsInfo model = AgeTipsInfo.from(context);
        if (!model.isEnabled())
        {
            return;
        }
        switch (model.age)
        {
            case 8:
                setVisibility(VISIBLE);
                setImageResource(ResUtil.getDrawableId("lg_age_8_tips"));
                break;
            case 12:
                setVisibility(VISIBLE);
                setImageResource(ResUtil.getDrawableId("lg_age_12_tips"));
                break;
            case 16:
                setVisibility(VISIBLE);
                setImageResource(ResUtil.getDrawableId("lg_age_16_tips"));
                break;
            // Any age other than 8, 12 or 16 hides the view, and the reporting switches below send
            // no event for it.
            default:
                setVisibility(GONE);
                break;
        }
        // VIDEO_MODE event names carry a "video_" prefix, while PLAIN_MODE uses the bare names.
        // Any other mode value still updates the image but reports nothing.
        if (mode == ShowMode.VIDEO_MODE)
        {
            switch (model.age)
            {
                case 8:
                    AgeTipsReporter.report("video_eight_show");
                    break;
                case 12:
                    AgeTipsReporter.report("video_twelve_show");
                    break;
                case 16:
                    AgeTipsReporter.report("video_sixteen_show");
                    break;
                default:
                    break;
            }
        }
        else if (mode == ShowMode.PLAIN_MODE)
        {
            switch (model.age)
            {
                case 8:
                    AgeTipsReporter.report("eight_show");
                    break;
                case 12:
                    AgeTipsReporter.report("twelve_show");
                    break;
                case 16:
                    AgeTipsReporter.report("sixteen_show");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These are plain int constants rather than an enum, so updateAgeTips accepts any int and
     * simply skips reporting for unknown values.
     */
    public interface ShowMode
    {
        int VIDEO_MODE = 1;
        int PLAIN_MODE = 2;
    }
}
