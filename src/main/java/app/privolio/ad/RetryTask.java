/*
 * Repeats a failed rewarded-video load for the listener's code ID and user, without replying to
 * the game.
 */
package app.privolio.ad;

public class RetryTask implements Runnable {
    public final RewardLoadListener listener;

    public RetryTask(RewardLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.loadAdForUserWithFlag(listener.userID, listener.codeID, false);
    }
}
