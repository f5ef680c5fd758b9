/*
 * Walks the feedback pages inside MainDialog on a plain Activity. It covers validated submission,
 * the success page, records, detail and leave-message, the no-network card, photo picking with
 * compression, and the picture wall. The data lives in FeedbackEndpoints on the local SdkServer.
 * Its feedback map is cleared before each test, and the tests read it back or add replies to it
 * directly. openFeedback shows the dialog for flow type 23 with a callback that stores what it is
 * told on close. page returns the last child page that is not hidden, which is how each test finds
 * the page now in front.
 */
package com.ss.union.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ss.union.sdk.base.dialog.MainDialog;
import com.ss.union.gamecommon.activityresult.ActivityResultFragment;
import com.ss.union.sdk.feedback.fragment.LGFeedbackLeaveMessageFragment;
import com.ss.union.sdk.feedback.fragment.LGFeedbackRecordFragment;
import com.ss.union.sdk.feedback.fragment.LGFeedbackSubmitSuccessFragment;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackDetailFragment;
import com.ss.union.sdk.feedback.picture.select.PicturePickerFragment;
import com.ss.union.sdk.feedback.picture.wall.PictureWallFragment;
import com.ss.union.sdk.feedback.view.AddPhotoCard;
import com.ss.union.sdk.feedback.view.FlowPhotoCard;
import lg.internal.core.module.ui.page.PageLauncher;
import lg.union.sdk.module.dialog.flow.FragmentFactory;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.util.AppContextHolder;
import sdk.union.core.common.util.ResourceHelper;
import sdkserver.FeedbackEndpoints;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPagesTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SdkServer.start();
        FeedbackEndpoints.FEEDBACKS.clear();
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Up to 500 rounds of idling the main looper plus a 10 ms sleep. The assert fails with "timed
     * out" if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Past the anti-shake window of the page's buttons. */
    static void click(View view) throws InterruptedException {
        // Unlike a click that idles afterwards, this one leaves posted work pending; callers idle
        // or wait themselves, which addPhoto relies on.
        Thread.sleep(550);
        view.performClick();
    }

    /**
     * Scans every child page and keeps the last one not hidden. It returns null when there are no
     * pages or all of them are hidden.
     */
    static Fragment page(MainDialog dialog) {
        Fragment top = null;
        for (Fragment f : dialog.getChildFragments()) {
            if (!f.isHidden()) {
                top = f;
            }
        }
        return top;
    }

    /**
     * The method reference is cast to the feedback callback, so closed receives the Boolean the
     * dialog reports; after dismiss that value is TRUE.
     */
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
        // The question types arrive from the server asynchronously; the grid is ready once it
        // holds all of them.
        waitFor(() -> types.getAdapter().getCount() == FeedbackEndpoints.QUESTION_TYPES.length);

        // Both length limits come before the question type. An empty text gets the 10-character
        // minimum message, and a valid text with no type gets the missing-type message. A text
        // over 50 characters gets the maximum message even though no type has been picked yet.
        click(form.submitButton);
        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        form.descInput.setText("游戏里的按钮点了没有反应，请看看");
        click(form.submitButton);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        form.descInput.setText("这段描述写得非常非常长，超过了五十个字的限制，所以提交的时候应当被拒绝，并且提示用户描述不能超过五十个字哦");
        click(form.submitButton);
        assertEquals("问题描述不能超过50个字", ShadowToast.getTextOfLatestToast());

        form.descInput.setText("游戏里的按钮点了没有反应，请看看");
        // Builds the first grid cell and clicks it to choose the first type; the saved feedback
        // must carry QUESTION_TYPES[0].
        View first = types.getAdapter().getView(0, null, types);
        first.performClick();
        ((EditText) form.phoneInput).setText("13800000000");
        click(form.submitButton);
        waitFor(() -> page(dialog) instanceof LGFeedbackSubmitSuccessFragment);

        // Only one feedback exists, because the map was cleared in setUp, so the first value is
        // the one just submitted.
        FeedbackEndpoints.Feedback saved = FeedbackEndpoints.FEEDBACKS.values().iterator().next();
        assertEquals(FeedbackEndpoints.QUESTION_TYPES[0], saved.questionType);
        assertEquals("13800000000", saved.phone);
        // A reply added straight on the server, so the records row shows its new-reply marker and
        // the detail gains a row.
        FeedbackEndpoints.reply(saved.id, "已收到，正在处理");

        // records -> detail with the new reply -> leave a message
        click(((LGFeedbackSubmitSuccessFragment) page(dialog)).recordButton);
        waitFor(() -> page(dialog) instanceof LGFeedbackRecordFragment && ((LGFeedbackRecordFragment) page(dialog)).adapter.getCount() == 1);
        LGFeedbackRecordFragment records = (LGFeedbackRecordFragment) page(dialog);
        View row = records.adapter.getView(0, null, records.listView);
        assertEquals(View.VISIBLE, row.findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_record_new_reply")).getVisibility());
        click(row);
        waitFor(() -> page(dialog) instanceof LGUserFeedbackDetailFragment && ((LGUserFeedbackDetailFragment) page(dialog)).adapter != null);
        LGUserFeedbackDetailFragment detail = (LGUserFeedbackDetailFragment) page(dialog);
        // Two rows once the reply exists; the message left below brings the count to three.
        assertEquals(2, detail.adapter.getCount());
        FlowPhotoCard photos = detail.adapter.getView(0, null, detail.detailListView).findViewById(ResourceHelper.getIdentifier("id", "lg_feedback_detail_item_photos"));
        // setData with null hides the photo strip instead of leaving it shown.
        photos.setData(null);
        assertEquals(View.GONE, photos.getVisibility());
        click(detail.leaveMessageView);
        shadowOf(Looper.getMainLooper()).idle();
        // Leave-message opens in its own MainDialog, tagged with the page's class name.
        MainDialog messageDialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("LGFeedbackLeaveMessageFragment");
        LGFeedbackLeaveMessageFragment message = (LGFeedbackLeaveMessageFragment) page(messageDialog);
        message.inputEditText.setText("还是不行");
        click(message.submitButton);
        waitFor(() -> detail.adapter.getCount() == 3);
        // The message is stored as the second reply, after the one added through reply.
        assertEquals("还是不行", saved.replies.get(1).optString("content"));

        // Dismissing the feedback dialog must report TRUE to the callback given in openFeedback.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, closed.get());
    }

    @Test
    public void noNetworkThenRetry() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network when the form opens, it shows the no-network card. The saved
        // NetworkInfo is put back so that retry loads the body and the question types.
        shadowOf(cm).setActiveNetworkInfo(null);
        LGUserFeedbackFragment form = (LGUserFeedbackFragment) page(openFeedback(new AtomicReference<>()));
        assertEquals(View.VISIBLE, form.noNetworkCard.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(form.noNetworkCard.mBtnRetry);
        waitFor(() -> form.bodyView.getVisibility() == View.VISIBLE && form.questionTypeAdapter.getCount() > 0);
        assertEquals(View.GONE, form.noNetworkCard.getVisibility());
    }

    /** Picks file from the album for the card's placeholder, through the source sheet. */
    void addPhoto(AddPhotoCard card, File file) throws Exception {
        // The container's last child is the add placeholder; clicking it opens the source sheet in
        // its own MainDialog.
        click(card.mllContainer.getChildAt(card.mllContainer.getChildCount() - 1));
        FragmentManager fm = activity.getFragmentManager();
        // No looper turn runs here, so the outer manager and then the sheet's child manager are
        // executed by hand, because the next lines need the sheet and its page already added.
        fm.executePendingTransactions();
        MainDialog sheet = (MainDialog) fm.findFragmentByTag("PicturePickerFragment");
        sheet.getChildFragmentManager().executePendingTransactions();
        ((PicturePickerFragment) page(sheet)).albumButton.performClick();
        // The album button adds an ActivityResultFragment tagged lg_image_loader. Its result is
        // delivered directly with request code 30024 and the file's Uri.
        fm.executePendingTransactions();
        ActivityResultFragment request = (ActivityResultFragment) fm.findFragmentByTag("lg_image_loader");
        request.onActivityResult(30024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void threePhotosAtMostAndMessageWaitsForCompression() throws Exception {
        LGUserFeedbackFragment form = (LGUserFeedbackFragment) page(openFeedback(new AtomicReference<>()));
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 64 PNG in the cache gives the picker a real image to decode and compress.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Three picks fill the card. The container then holds exactly three children, so the add
        // placeholder is gone, and the third photo is already displayed.
        for (int i = 0; i < 3; i++) {
            addPhoto(form.addPhotoCard, picture);
        }
        assertEquals(3, form.addPhotoCard.mllContainer.getChildCount());
        assertTrue(form.addPhotoCard.imageInfos.get(2).isDisplayed());

        // A feedback record put straight into the server map with this device's id, so the
        // leave-message page can post to id 99.
        FeedbackEndpoints.Feedback feedback = new FeedbackEndpoints.Feedback();
        feedback.id = 99;
        feedback.deviceId = com.bytedance.applog.AppLog.getDid();
        FeedbackEndpoints.FEEDBACKS.put(feedback.id, feedback);
        Bundle bundle = new Bundle();
        bundle.putLong("key_feedback_id", feedback.id);
        java.util.concurrent.atomic.AtomicBoolean sent = new java.util.concurrent.atomic.AtomicBoolean();
        PageLauncher.openLeaveMessage(activity, bundle, () -> sent.set(true));
        shadowOf(Looper.getMainLooper()).idle();
        LGFeedbackLeaveMessageFragment message = (LGFeedbackLeaveMessageFragment) page(
                (MainDialog) activity.getFragmentManager().findFragmentByTag("LGFeedbackLeaveMessageFragment"));
        // No main-looper turn between the photos and the submit: both are still compressing.
        addPhoto(message.photoCard, picture);
        addPhoto(message.photoCard, picture);
        // Both photos are still compressing when submit is pressed. The page must wait for them
        // and send both, as the two pictures in the first reply show.
        assertEquals(AddPhotoCard.CompressResult.COMPRESSING, message.photoCard.getCompressResult());
        message.inputEditText.setText("补充两张截图");
        click(message.submitButton);
        waitFor(sent::get);
        assertEquals(2, feedback.replies.get(0).optJSONArray("pictures").length());
    }

    @Test
    public void pictureWallShowsReloadForAMissingPicture() throws Exception {
        LGUserFeedbackFragment form = (LGUserFeedbackFragment) page(openFeedback(new AtomicReference<>()));
        File picture = new File(activity.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addPhoto(form.addPhotoCard, picture);
        // Waits until compression has produced the file the card shows, then moves that file away
        // so the wall's load of it fails.
        waitFor(() -> form.addPhotoCard.getCompressResult() == AddPhotoCard.CompressResult.SUCCESS);
        File shown = form.addPhotoCard.imageInfos.get(0).getCompressedFile();
        File away = new File(activity.getCacheDir(), "away.jpg");
        assertTrue(shown.renameTo(away));
        click(form.addPhotoCard.mllContainer.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        PictureWallFragment wall = (PictureWallFragment) page((MainDialog) activity.getFragmentManager().findFragmentByTag("PictureWallFragment"));
        // The ViewHolder is built over the first pager child only to reach its reload container
        // and image.
        PictureWallFragment.ViewHolder holder = new PictureWallFragment.ViewHolder(wall.viewPager.getChildAt(0));
        waitFor(() -> holder.reloadContainer.getVisibility() == View.VISIBLE);
        // The file is put back before reload is pressed, so the second load succeeds, the reload
        // container hides and an image is drawn.
        assertTrue(away.renameTo(shown));
        holder.reloadContainer.performClick();
        waitFor(() -> holder.reloadContainer.getVisibility() == View.GONE && holder.image.getDrawable() != null);

        // arguments without a path list: the wall closes again
        MainDialog empty = FragmentFactory.show(activity, PictureWallFragment.newInstance(new Bundle()), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.getDialog());
    }
}
