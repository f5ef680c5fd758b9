/*
 * Pairs an error number with the message a subclass's map holds for it.
 */
package internal.sdk.union.game.impl.core.base.result;

import java.util.HashMap;
import java.util.Map;

/**
 * An error number with its message; subclasses put the messages of their codes in map.
 */
public class BaseResult {
    /**
     * Must be filled before setErrno is called, because the message is looked up at that moment.
     */
    protected final Map<Integer, String> map = new HashMap<>();
    private int errNo;
    private String errMsg;

    public void setErrno(int errNo) {
        this.errNo = errNo;
        // A code missing from the map gives a null message. For example, with map {1: "x"},
        // setErrno(2) leaves errMsg null.
        this.errMsg = map.get(errNo);
    }

    public int getErrNo() {
        return errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
