/*
 * Runs tasks in the order they were added. next() moves a shared index forward and either runs the
 * task at that index or, one step past the end, calls the finish callback.
 */
package internal.sdk.union.game.impl.common.util.chain;

import internal.sdk.union.game.impl.core.base.init.status.SdkInitStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks one after another; a task calls next() when its work is done (at once, or later for
 * work that waits on the user), and the callback runs after the last one.
 */
public class TaskChain {
    private final List<Task> tasks = new ArrayList<>();
    private FinishCallback callback;
    /**
     * -1 means not started. Each next() adds one before it is used.
     */
    private int index = -1;

    public abstract static class Task {
        public abstract void run(TaskChain chain);
    }

    public static class FinishCallback {
        public void onFinish() {
            // By default, finishing the chain marks the SDK start-up as done and releases waiting
            // init callbacks.
            SdkInitStatus.markSuccess();
        }
    }

    public TaskChain addTask(Task task) {
        tasks.add(task);
        return this;
    }

    public TaskChain setCallback(FinishCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        index = -1;
        // Trace with two tasks: -1 becomes 0 and runs task 0; task 0's next makes it 1 and runs
        // task 1; task 1's next makes it 2, which equals the size, so the callback runs. With no
        // tasks the callback runs at once.
        next();
    }

    public void next() {
        index++;
        if (index < tasks.size()) {
            // Each task must call next exactly once. Calling it twice skips the following task,
            // and never calling it stalls the chain.
            tasks.get(index).run(this);
        } else if (index == tasks.size() && callback != null) {
            // The callback fires only at exactly size. Any later next() calls do nothing, and with
            // a null callback the chain just stops.
            callback.onFinish();
        }
    }
}
