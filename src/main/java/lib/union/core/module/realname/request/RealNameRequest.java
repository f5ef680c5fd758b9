/*
 * The shared base of both real-name requests; RealNameApi writes the reply's results through this
 * type.
 */
package lib.union.core.module.realname.request;

/**
 * A real-name request; the reply fills in the result (identified, adult) or the error.
 */
public class RealNameRequest {
    public boolean identified;
    public boolean adult;
    public int errorCode;
    public String errorMsg;
}
