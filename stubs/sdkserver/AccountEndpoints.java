/*
 * Stand-in for the SDK server's account-switch and bind endpoints: login and guest bind with a
 * Douyin / Toutiao authorization code (traded for the platform's account at the open-platform
 * stand-in; a Douyin account carries the scopes the user granted), the V-app account bind, and
 * the nickname (a random one, and the change). It shares LoginEndpoints' accounts; what it adds
 * lives in memory for the life of the process.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.open.auth.OpenAuthApi;

public class AccountEndpoints {
    static final String CODE_LOGIN = "/game_sdk/light_game/account/code_login";
    /** The answer to a V-app bind when the game account is already bound, or the V account is bound to another. */
    static final int ALREADY_BOUND = 1001;
    static final int BOUND_TO_OTHER = 1002;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] WORDS = {"快乐", "勇敢", "机灵", "安静", "闪亮", "飞翔"};
    private static final String[] NAMES = {"仓鼠", "松鼠", "小熊", "海豚", "白鸽", "狐狸"};
    /** "platform:account" of the open platform -> the game account it logs in as. */
    private static final Map<String, LoginEndpoints.Account> BY_THIRD_PARTY = new ConcurrentHashMap<>();
    /** V-app token -> open id of the bound game account, and back. */
    private static final Map<String, String> GAME_BY_V = new ConcurrentHashMap<>();
    private static final Map<String, String> V_BY_GAME = new ConcurrentHashMap<>();

    public static void register() {
        SdkServer.route(CODE_LOGIN, request -> isThirdParty(request.param("login_type"))
                ? thirdPartyLogin(request) : LoginEndpoints.codeLogin(request));
        SdkServer.route("/game_sdk/light_game/vapp/bind", AccountEndpoints::vBind);
        SdkServer.route("/game_sdk/light_game/account/nickname/random", AccountEndpoints::randomNickName);
        SdkServer.route("/game_sdk/light_game/account/nickname/update", AccountEndpoints::updateNickName);
    }

    private static boolean isThirdParty(String loginType) {
        return "DOUYIN_AUTH".equals(loginType) || "TOUTIAO_AUTH".equals(loginType);
    }

    /** Login as the platform account's game account (made on its first login), or bind the caller's guest to it. */
    static JSONObject thirdPartyLogin(SdkServer.Request request) throws Exception {
        String platformUser = OpenAuthApi.redeem(request.param("code"));
        if (platformUser == null) {
            return SdkServer.error(2001, "授权已失效，请重新授权");
        }
        LoginEndpoints.Account account = BY_THIRD_PARTY.get(platformUser);
        if ("BIND".equals(request.param("type"))) {
            if (account != null) {
                return SdkServer.error(1208, "该账号已绑定其他游戏账号");
            }
            account = LoginEndpoints.BY_TOKEN.get(String.valueOf(request.param("token")));
            if (account == null || !"GUEST".equals(account.loginType)) {
                return SdkServer.error(10001, "登录凭证无效");
            }
            account.loginType = request.param("login_type");
            BY_THIRD_PARTY.put(platformUser, account);
        } else if (account == null) {
            account = newThirdPartyAccount(platformUser, request.param("login_type"), request.param("device_id"));
        }
        JSONObject user = account.toJson();
        if (platformUser.startsWith(OpenAuthApi.DOUYIN)) {
            // What the Douyin user let the game do: read the profile and publish videos (the video share).
            user.put("third_party_scope", new JSONArray().put("user_info").put("video.create"));
        }
        return SdkServer.ok(user);
    }

    /** The game account a platform account gets on its first login. */
    private static LoginEndpoints.Account newThirdPartyAccount(String platformUser, String loginType, String device) {
        LoginEndpoints.Account account = new LoginEndpoints.Account();
        account.device = device;
        account.loginType = loginType;
        account.nickname = platformUser.substring(platformUser.indexOf(':') + 1);
        LoginEndpoints.BY_TOKEN.put(account.token, account);
        BY_THIRD_PARTY.put(platformUser, account);
        return account;
    }

    /**
     * Binds the game account (by open id and token, or the account of an authorization code) to the
     * V-app account of v_token.
     */
    static JSONObject vBind(SdkServer.Request request) throws Exception {
        String vToken = request.param("v_token");
        if (vToken == null || vToken.isEmpty()) {
            return SdkServer.error(1003, "V账号凭证无效");
        }
        LoginEndpoints.Account account;
        if (request.param("code") != null) {
            String platformUser = OpenAuthApi.redeem(request.param("code"));
            account = platformUser == null ? null : BY_THIRD_PARTY.get(platformUser);
            if (platformUser != null && account == null) {
                account = newThirdPartyAccount(platformUser, platformUser.startsWith(OpenAuthApi.DOUYIN) ? "DOUYIN_AUTH" : "TOUTIAO_AUTH", null);
            }
        } else {
            account = LoginEndpoints.BY_TOKEN.get(String.valueOf(request.param("token")));
            if (account != null && !account.openId.equals(request.param("open_id"))) {
                account = null;
            }
        }
        if (account == null) {
            return SdkServer.error(10001, "登录凭证无效");
        }
        String boundGame = GAME_BY_V.get(vToken);
        if (boundGame != null && !boundGame.equals(account.openId)) {
            return bindRefusal(BOUND_TO_OTHER, "该V账号已绑定其他游戏账号", "请使用其他V账号，或先在V中解除绑定");
        }
        if (V_BY_GAME.containsKey(account.openId)) {
            return bindRefusal(ALREADY_BOUND, "当前游戏账号已绑定V账号", "当前游戏账号已绑定过V账号，无需再次绑定");
        }
        GAME_BY_V.put(vToken, account.openId);
        V_BY_GAME.put(account.openId, vToken);
        return SdkServer.ok(new JSONObject().put("desc", "绑定成功"));
    }

    private static JSONObject bindRefusal(int code, String message, String desc) throws Exception {
        return SdkServer.error(code, message).put("data", new JSONObject().put("desc", desc));
    }

    static JSONObject randomNickName(SdkServer.Request request) throws Exception {
        String name = WORDS[RANDOM.nextInt(WORDS.length)] + NAMES[RANDOM.nextInt(NAMES.length)] + (10 + RANDOM.nextInt(90));
        return SdkServer.ok(new JSONObject().put("nickname", name));
    }

    /** Renames the caller's account: letters, digits and Chinese only, at most 14 (a Chinese character counts 2). */
    static JSONObject updateNickName(SdkServer.Request request) throws Exception {
        LoginEndpoints.Account account = LoginEndpoints.BY_TOKEN.get(String.valueOf(request.param("token")));
        if (account == null) {
            return SdkServer.error(10001, "登录凭证无效");
        }
        String name = request.param("nickname");
        if (name == null || !name.matches("[a-zA-Z0-9\u4E00-\u9FA5]+")) {
            return SdkServer.error(1401, "昵称只能由中文、字母和数字组成");
        }
        if (name.length() + name.replaceAll("[a-zA-Z0-9]", "").length() > 14) {
            return SdkServer.error(1402, "昵称过长");
        }
        account.nickname = name;
        return SdkServer.ok(new JSONObject().put("nickname", name));
    }
}
