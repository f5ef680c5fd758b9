package sdk.union.core.net;

/**
 * A request in flight that its page may cancel; once cancelled its answer is dropped.
 */
public class RequestTask {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
