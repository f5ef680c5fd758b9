package com.ss.union.sdk.common.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's activities: a FragmentActivity, so the pages it hosts are AndroidX fragments.
 */
public class BaseAbsActivity extends FragmentActivity {
}
