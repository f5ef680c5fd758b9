/*
 * A RequestParam under its own type, so AuthClient can copy these fields straight into its request
 * list.
 */
package sdk.union.core.common.net;

import lib.game.sdk.base.net.RequestParam;

/**
 * One form field of an authorization request.
 */
public class AuthParam extends RequestParam {
    public AuthParam(String name, String value) {
        super(name, value);
    }
}
