/*
 * Plain public fields; data is an untyped Object, which BindRequest, for example, fills with a
 * BindInfo.
 */
package sdk.shared.core.common.net;

/**
 * A server answer: its code, message and data.
 */
public class BaseResponse {
    public int code;
    public String message;
    public Object data;
}
