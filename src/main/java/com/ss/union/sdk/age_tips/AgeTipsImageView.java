/*
 * Shows an age-rating icon and reports that it was displayed. showAgeTips first checks the SDK
 * config's show flag and then the stored age tips info. It picks the drawable for age 8, 12 or 16
 * and sends a report event whose name depends on both the show type and the age.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import lib.union.core.config.base.SdkConfig;
import sdk.union.core.common.util.ResourceHelper;
import game.sdk.core.config.data.ConfigManager;
import game.sdk.core.service.agetips.AgeTipsInfo;
import game.sdk.core.service.agetips.AgeTipsReporter;

public class AgeTipsImageView extends ImageView {

    public AgeTipsImageView(Context context) {
        this(context, null);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeTipsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置用户年龄标识
     *
     * @param context  当前视图上下文
     * @param showType 上报分层：1 ; 2 ；其他无上报
     */
    public void showAgeTips(Context context, int showType) {
        // A missing config manager or SDK config does not block the icon; only an explicit false
        // from isShowAgeTips returns early.
        ConfigManager config = ConfigManager.getInstance();
        if (config != null) {
            SdkConfig sdkConfig = config.getSdkConfig();
            if (sdkConfig != null) {
                boolean showAgeTips = sdkConfig.isShowAgeTips();
                if (!showAgeTips) {
                    return;
                }
            }
        }
        AgeTipsInfo ageTips = AgeTipsInfo.get(context);
        boolean isShowIcon = ageTips.isShowIcon();
        // When the icon is not to be shown, the view keeps its current visibility and nothing is
        // reported.
        if (!isShowIcon) {
            return;
        }
        switch (ageTips.age) {
            case 8: // 展示icon 8+
                setVisibility(View.VISIBLE);
                setImageResource(ResourceHelper.getInstance().getIdentifier("drawable", "lg_age_8_tips"));
                break;
            case 12: // 展示icon 12+
                setVisibility(View.VISIBLE);
                setImageResource(ResourceHelper.getInstance().getIdentifier("drawable", "lg_age_12_tips"));
                break;
            case 16: // 展示icon 16+
                setVisibility(View.VISIBLE);
                setImageResource(ResourceHelper.getInstance().getIdentifier("drawable", "lg_age_16_tips"));
                break;
            // Any other age, such as 18, hides the view, and the report switches below then send
            // nothing for it.
            default:
                setVisibility(View.GONE);
                break;
        }
        // Show type 1 sends the video_ prefixed event names and type 2 the plain names. For
        // example, age 12 with type 1 reports video_twelve_show, while type 0 reports nothing even
        // though the icon is still shown.
        if (showType == 1) {
            switch (ageTips.age) {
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
        } else if (showType == 2) {
            switch (ageTips.age) {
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

}
