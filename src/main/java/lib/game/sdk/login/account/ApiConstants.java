/*
 * Holds the server paths the account flows post to. Each path is made into a full request address
 * by LGUris.path when the class is first loaded, so every read returns the same resolved string.
 * Guest, saved-token, code, SMS, phone-ticket and carrier-token logins each have their own path.
 * Beside them are the steps that feed those logins: sending an SMS code, getting a ticket and
 * fetching a captcha.
 */
package lib.game.sdk.login.account;

import com.ss.union.game.sdk.core.base.constant.LGUris;

/**
 * The SDK server's account endpoints.
 */
public final class ApiConstants {
    /** Guest login: a new guest account for the device. */
    public static final String GUEST_LOGIN = LGUris.path("/game_sdk/light_game/account/guest_login");
    /** Login again with a saved auto-login token. */
    public static final String AUTO_LOGIN = LGUris.path("/game_sdk/light_game/account/auto_login");
    /** Login (or bind) with a third-party authorization code or a phone ticket. */
    public static final String CODE_LOGIN = LGUris.path("/game_sdk/light_game/account/code_login");
    /** Makes and sends an SMS code to a phone number. */
    public static final String SEND_CODE = LGUris.path("/game_sdk/light_game/account/send_code");
    /** Checks an SMS code and gives a ticket for the number. */
    public static final String GET_TICKET = LGUris.path("/game_sdk/light_game/account/ticket");
    /** Login with the phone number the device proved with its last ticket. */
    public static final String CLOUD_MOBILE_LOGIN = LGUris.path("/game_sdk/light_game/account/cloud_mobile_login");
    /** Login with a phone number and its SMS code in one step (virtual numbers). */
    public static final String LOGIN_BY_SMS = LGUris.path("/game_sdk/light_game/account/sms_login");
    /** A new image captcha for a scene. */
    public static final String CAPTCHA = LGUris.path("/game_sdk/light_game/account/captcha");
    /** Login with the number the carrier vouches for with its token. */
    public static final String ONE_KEY_AUTH = LGUris.path("/game_sdk/light_game/account/one_key_login");

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ApiConstants() {
    }
}
