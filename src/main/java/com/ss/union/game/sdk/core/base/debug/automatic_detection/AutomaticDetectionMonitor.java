/*
 * Places the detection float ball on the app's bottom activity. init blacklists the splash
 * activity, then runOnBottomActivity polls every second until ActivityTracker reports a bottom
 * activity whose class name matches no blacklist entry. It adds a float view at (0,0) there and
 * registers a lifecycle listener that adds it again whenever an activity of that same class is
 * created later. Each init call registers another listener and adds a further float view.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.app.Activity;
import android.os.Bundle;

import lg.union.game.sdk.internal.common.ui.floatball.BallConfig;
import lg.sdk.internal.base.impl.common.floatview.ball.DetectionFloatViewManager;
import gamesdk.internal.core.runtime.modules.base.utils.ActivityTracker;
import union.game.sdk.core.base.common.util.DelayedTaskRunner;
import gamesdk.internal.core.runtime.modules.feature.debug.detection.automatic.view.DetectionFloatView;

import java.util.ArrayList;
import java.util.List;

public class AutomaticDetectionMonitor {

    /**
     * A shared list without synchronization; entries are matched as substrings of activity class
     * names.
     */
    public static List<String> blackListActivityName = new ArrayList<>();

    public static void init() {
        //不展示浮窗的Activity
        insertBlackListActivityName("com.ss.union.game.sdk.core.splashEffect");
        runOnBottomActivity(new BottomActivityCallback() {
            @Override
            public void onBottomActivity(final Activity bottomActivity) {
                BallConfig ballConfig = createDetectionFloatView(bottomActivity, 0, 0);
                DetectionFloatViewManager.getInstance().addFloatView(ballConfig);
                // Only this class name is remembered, so a recreated bottom activity gets a new
                // ball but other activities never do.
                final String className = bottomActivity.getComponentName().getClassName();
                ActivityTracker.addLifecycleListener(new ActivityTracker.ActivityLifecycleListener() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        if(activity.getComponentName().getClassName().equals(className)){
                            BallConfig ballConfig = createDetectionFloatView(activity, 0, 0);
                            DetectionFloatViewManager.getInstance().addFloatView(ballConfig);
                        }
                    }
                });
            }
        });
    }

    public static BallConfig createDetectionFloatView(Activity activity, int x, int y) {
        return new BallConfig(activity, DetectionFloatView.class)
                .setX(x)
                .setY(y);

    }

    public static boolean currentActivityInBlackList(String className){
        for(int i=0;i<blackListActivityName.size();i++){
            String name = blackListActivityName.get(i);
            // Substring test: the splash entry also matches any class whose name contains it, such
            // as an activity in a subpackage.
            if(className.contains(name)){
                return true;
            }
        }
        return false;
    }

    public static void insertBlackListActivityName(String activityName){
        // Duplicate names are ignored, so repeated init calls do not grow the list.
        if(!blackListActivityName.contains(activityName)){
            blackListActivityName.add(activityName);
        }
    }

    public interface BottomActivityCallback{
        void onBottomActivity(Activity activity);
    }

    public static void runOnBottomActivity(final BottomActivityCallback callback){
        Activity bottom = ActivityTracker.getBottomActivity();
        if(bottom==null ||currentActivityInBlackList(bottom.getComponentName().getClassName())){
            // 没有可用的Activity时1秒后重试
            DelayedTaskRunner.runDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from later attempts are swallowed, which also ends the polling
                    // chain for that callback.
                    try{
                        runOnBottomActivity(callback);
                    }catch (Exception ignore){
                    }
                }
            }, 1000L);
        }else{
            callback.onBottomActivity(bottom);
        }
    }
}
