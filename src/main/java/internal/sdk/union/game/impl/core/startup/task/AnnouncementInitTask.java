/*
 * Start-up task that sends the device id to the notice-list endpoint and moves the chain on at
 * once, without waiting for the reply. When the reply parses to a non-empty list, the announcement
 * flow is started on the main thread.
 */
package internal.sdk.union.game.impl.core.startup.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.login.sdk.activity.MobileActivity;
import com.ss.union.login.sdk.model.AnnounceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

import app.util.AppContextHolder;
import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import internal.sdk.union.game.impl.common.util.chain.TaskChain;
import lib.game.sdk.base.net.RequestCallback;
import lib.game.sdk.base.net.RequestError;
import lib.game.sdk.base.net.RequestManager;
import lib.game.sdk.base.net.RequestParam;

/**
 * Announcements: fetches the notice list from the SDK server and, when there is one,
 * shows the announcement flow over the top activity (or as a new task). The chain goes on at once.
 */
public class AnnouncementInitTask extends TaskChain.Task {
    public static final String URL_NOTICE_LIST = "/game_sdk/light_game/notice_list";

    @Override
    public void run(TaskChain chain) {
        RequestManager.getInstance().request(LGUris.path(URL_NOTICE_LIST),
                Collections.singletonList(new RequestParam("did", AppLog.getDid() == null ? "" : AppLog.getDid())),
                new RequestCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            // Any parse failure, such as a missing "data" object, is swallowed,
                            // and no announcement is shown.
                            final ArrayList<AnnounceInfo> announces = AnnounceInfo.parseList(new JSONObject(content).getJSONObject("data"));
                            if (!announces.isEmpty()) {
                                // The start is posted to the main looper, so the activity launch
                                // happens on the main thread whatever thread the reply arrived on.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The top activity is looked up when the posted task runs,
                                        // not when the request was made. The app context is used
                                        // when no activity is live.
                                        Activity top = ActivityTracker.getTopActivity();
                                        Context context = top != null ? top : AppContextHolder.getContext();
                                        MobileActivity.startAnnouncement(context, MobileActivity.FLOW_ANNOUNCE_CODE, announces);
                                    }
                                });
                            }
                        } catch (Exception ignore) {
                        }
                    }

                    @Override
                    public void onError(RequestError error) {
                    }
                });
        // Runs right after the request is sent, so the next tasks never wait for the network.
        chain.next();
    }
}
