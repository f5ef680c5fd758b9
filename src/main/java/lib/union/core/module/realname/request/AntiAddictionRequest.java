/*
 * The anti-addiction query sent by RealNameApi, which carries the outcome back to the page on the
 * same object.
 */
package lib.union.core.module.realname.request;

/**
 * The anti-addiction state of an account or the device; the reply fills in whether it applies
 * and its play window (start/end in seconds, every day or not), or the error. It is no
 * RealNameRequest: the real-name page tells the two replies apart by their class.
 */
public class AntiAddictionRequest {
    public enum Type {
        ACCOUNT, DEVICE
    }

    /**
     * Posted as the enum constant's name.
     */
    public Type type;
    public String token;
    public String openId;
    public boolean enabled;
    /**
     * Filled from the reply but never copied into the shared config.
     */
    public long startTime;
    public long endTime;
    public boolean everyDay;
    /**
     * errorCode and errorMsg are set only when the request fails.
     */
    public int errorCode;
    public String errorMsg;

    public boolean isEnabled() {
        return enabled;
    }
}
