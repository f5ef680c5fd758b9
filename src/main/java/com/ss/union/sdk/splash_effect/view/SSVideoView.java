/*
 * VideoView for building from code only: it lacks the attribute-set constructor that layout
 * inflation needs.
 */
package com.ss.union.sdk.splash_effect.view;

import android.content.Context;
import android.widget.VideoView;

public class SSVideoView extends VideoView {
    public SSVideoView(Context context) {
        super(context);
    }
}
