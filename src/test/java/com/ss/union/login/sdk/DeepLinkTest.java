/*
 * Drives the scheme activity with view intents under Robolectric and checks what it does when the
 * SDK is ready, still starting up, or has no application context. link builds and sets up the
 * activity from a URI string, and loginStarted drains that activity's started-intent queue looking
 * for the login page, so each activity's queue can be read only once. Tests that null the
 * AccountManager instance through reflection change static state, and the last test restores the
 * context holder in finally so later tests still find a context.
 */
package com.ss.union.login.sdk;

import static com.ss.union.login.sdk.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.scheme.LGSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppContextHolder;
import sdk.union.core.common.init.InitManager;
import union.sdk.core.feature.account.manager.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * A null uri gives an intent with no data, which the first test uses for a link that carries
     * no login path.
     */
    static LGSchemeActivity link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
        return Robolectric.buildActivity(LGSchemeActivity.class, intent).setup().get();
    }

    /** The login page started from the activity, or null (the privacy page may be started too). */
    static Intent loginStarted(Activity from) {
        // getNextStartedActivity removes each intent it returns, so other started pages such as
        // the privacy page are consumed and skipped until the login page appears or the queue runs
        // empty.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (MobileActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    static void assertLoginStarted(Activity from) {
        // The login page must be started on the selection flow; a missing page makes loginStarted
        // return null and the extra lookup throws.
        assertEquals(MobileActivity.FLOW_LOGIN_SELECT_CODE, loginStarted(from).getIntExtra(MobileActivity.BUNDLE_FLOW_TYPE, 0));
    }

    @Test
    public void linkWithoutLoginIsIgnored() {
        LGSchemeActivity activity = link(null);
        assertTrue(activity.isFinishing());
        assertEquals(null, loginStarted(activity));
    }

    @Test
    public void readySdkStartsTheLogin() {
        AccountManager.init(RuntimeEnvironment.getApplication());
        LGSchemeActivity activity = link("lgsdk://login");
        assertLoginStarted(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startingSdkLogsInOnceItsStartUpEnds() throws Exception {
        // Clearing the singleton makes the activity see an SDK that has not finished starting, so
        // the login must wait until the privacy agreement and init continuation below are
        // delivered.
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        LGSchemeActivity activity = link("lgsdk://login");
        InitManager.getHandler().onPrivacyAgree();
        InitManager.getHandler().onInitContinue();
        // The login starts asynchronously once start-up ends, so the test polls before reading the
        // started intent.
        waitFor(activity::isFinishing);
        assertLoginStarted(activity);
    }

    @Test
    public void gameNotStartedEndsWithStatus9999() {
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        // With no account instance and no stored context, the activity sets status 9999 in its
        // result and kills its own process, as the two assertions check.
        ReflectionHelpers.setStaticField(AppContextHolder.class, "sContext", null);
        try {
            LGSchemeActivity activity = link("lgsdk://login");
            assertEquals(9999, shadowOf(activity).getResultIntent().getIntExtra("status", 0));
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            AppContextHolder.init(RuntimeEnvironment.getApplication());
        }
    }
}
