package union.game.sdk.core.base.common.util;

/**
 * The decoder of the SDK's encoded config strings (app id, CPS JSON). The encoding is the SDK
 * maker's and is not reproduced here: every call refuses, so encoded values stay unread and the
 * callers keep their empty defaults.
 */
public class CpsStringDecoder {
    public static String decode(String encoded) throws Exception {
        throw new UnsupportedOperationException("encoded SDK config is not decoded");
    }
}
