package com.ss.union.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ss.union.sdk.base.dialog.MainDialog;
import com.ss.union.sdk.feedback.fragment.LGFeedbackSubmitSuccessFragment;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.AppContextHolder;
import sdkserver.FeedbackEndpoints;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPagesTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SdkServer.start();
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Past the anti-shake window of the page's buttons. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(550);
        view.performClick();
    }

    static Fragment page(MainDialog dialog) {
        Fragment top = null;
        for (Fragment f : dialog.getChildFragments()) {
            if (!f.isHidden()) {
                top = f;
            }
        }
        return top;
    }

    MainDialog openFeedback(AtomicReference<Boolean> closed) {
        Bundle args = new Bundle();
        args.putInt("flow_type", 23);
        MainDialog dialog = new MainDialog();
        dialog.setArguments(args);
        dialog.setFlowData((com.ss.union.login.sdk.callback.LGUserFeedbackCallback) closed::set);
        dialog.show(activity.getFragmentManager(), "feedback");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void submitFeedbackThenSuccessPage() throws Exception {
        AtomicReference<Boolean> closed = new AtomicReference<>();
        MainDialog dialog = openFeedback(closed);
        LGUserFeedbackFragment form = (LGUserFeedbackFragment) page(dialog);
        GridView types = form.questionTypeGrid;
        waitFor(() -> types.getAdapter().getCount() == FeedbackEndpoints.QUESTION_TYPES.length);

        click(form.submitButton);
        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        form.descInput.setText("游戏里的按钮点了没有反应，请看看");
        click(form.submitButton);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        form.descInput.setText("这段描述写得非常非常长，超过了五十个字的限制，所以提交的时候应当被拒绝，并且提示用户描述不能超过五十个字哦");
        click(form.submitButton);
        assertEquals("问题描述不能超过50个字", ShadowToast.getTextOfLatestToast());

        form.descInput.setText("游戏里的按钮点了没有反应，请看看");
        View first = types.getAdapter().getView(0, null, types);
        first.performClick();
        ((EditText) form.phoneInput).setText("13800000000");
        click(form.submitButton);
        waitFor(() -> page(dialog) instanceof LGFeedbackSubmitSuccessFragment);

        FeedbackEndpoints.Feedback saved = FeedbackEndpoints.FEEDBACKS.values().iterator().next();
        assertEquals(FeedbackEndpoints.QUESTION_TYPES[0], saved.questionType);
        assertEquals("13800000000", saved.phone);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, closed.get());
    }
}
