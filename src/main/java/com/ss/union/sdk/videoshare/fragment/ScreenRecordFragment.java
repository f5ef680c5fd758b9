package com.ss.union.sdk.videoshare.fragment;

import com.ss.union.login.sdk.fragment.AbsMobileFragment;

/**
 * The screen-record flow's page over the game (transparent, no view of its own).
 */
public class ScreenRecordFragment extends AbsMobileFragment {
}
