/*
 * Stand-in for the SDK server's account endpoints: guest and auto login, SMS codes (made, kept and
 * checked here; "delivered" by lastCode() as a phone's inbox), tickets, phone login and bind,
 * image captchas, the carrier one-key login (the number comes from the carrier gateway stand-in)
 * and code login. Accounts live in memory for the life of the process.
 */
package sdkserver;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import sdk.carrier.onekey.core.api.CarrierAuthApi;

public class LoginEndpoints {
    /**
     * Guest accounts one device may create before it must be verified by real name (the server's
     * policy; no limit unless one is set).
     */
    public static int guestLimit = Integer.MAX_VALUE;
    /** Codes sent to one device in the window before the server asks for a captcha. */
    public static final int SENDS_BEFORE_CAPTCHA = 5;
    static final int RETRY_SECONDS = 30;
    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /** The window in which a device's sends are counted for the captcha. */
    static final long SEND_WINDOW_MS = 10 * 60 * 1000L;

    static class Account {
        String openId = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        String device;
        String loginType;
        String nickname;
        String mobile = "";
        boolean adult;
        boolean identified;
        boolean firstLogin = true;

        JSONObject toJson() throws Exception {
            JSONObject json = new JSONObject()
                    .put("auto_login_token", token).put("open_id", openId).put("third_party_open_id", "")
                    .put("login_type", loginType).put("nickname", nickname).put("avatar", "")
                    .put("mobile", mobile).put("is_adult", adult).put("has_identify_validated", identified)
                    .put("first_login", firstLogin);
            firstLogin = false;
            return json;
        }
    }

    static class SentCode {
        String code;
        long sentAt;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Integer> GUESTS_BY_DEVICE = new ConcurrentHashMap<>();
    private static final Map<String, SentCode> CODES = new ConcurrentHashMap<>();
    private static final Map<String, List<Long>> SENDS_BY_DEVICE = new ConcurrentHashMap<>();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final Map<String, String> VERIFIED_BY_DEVICE = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();

    public static void register() {
        SdkServer.route("/game_sdk/light_game/account/guest_login", LoginEndpoints::guestLogin);
        SdkServer.route("/game_sdk/light_game/account/auto_login", LoginEndpoints::autoLogin);
        SdkServer.route("/game_sdk/light_game/account/send_code", LoginEndpoints::sendCode);
        SdkServer.route("/game_sdk/light_game/account/ticket", LoginEndpoints::ticket);
        SdkServer.route("/game_sdk/light_game/account/cloud_mobile_login", LoginEndpoints::cloudMobileLogin);
        SdkServer.route("/game_sdk/light_game/account/sms_login", LoginEndpoints::smsLogin);
        SdkServer.route("/game_sdk/light_game/account/code_login", LoginEndpoints::codeLogin);
        SdkServer.route("/game_sdk/light_game/account/captcha", LoginEndpoints::captcha);
        SdkServer.route("/game_sdk/light_game/account/one_key_login", LoginEndpoints::oneKeyLogin);
    }

    /** The phone's inbox: the last SMS code sent to the number (digits only), or null. */
    public static String lastCode(String phone) {
        // Nothing goes out by SMS in this stub: a code only lives in CODES, and this getter is how
        // a test reads it. A real SMS login delivers the code to the phone instead.
        SentCode sent = CODES.get(phone);
        return sent == null ? null : sent.code;
    }

    /** What the last captcha image of the device shows, or null. */
    public static String captchaText(String device) {
        return CAPTCHAS.get(device);
    }

    static JSONObject guestLogin(SdkServer.Request request) throws Exception {
        String device = request.param("device_id");
        if (device == null || device.isEmpty()) {
            return SdkServer.error(10000, "缺少设备信息");
        }
        int made = GUESTS_BY_DEVICE.getOrDefault(device, 0);
        if (made >= guestLimit && !GameDialogEndpoints.VERIFIED.containsKey("did:" + device)) {
            return SdkServer.error(50000, "游客账号创建受限，请先完成实名认证");
        }
        GUESTS_BY_DEVICE.put(device, made + 1);
        Account account = new Account();
        account.device = device;
        account.loginType = "GUEST";
        account.nickname = "游客" + account.openId.substring(0, 6);
        BY_TOKEN.put(account.token, account);
        return SdkServer.ok(account.toJson());
    }

    static JSONObject autoLogin(SdkServer.Request request) throws Exception {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            return SdkServer.error(10000, "缺少登录凭证");
        }
        Account account = BY_TOKEN.get(token);
        if (account == null) {
            return SdkServer.error(10001, "登录凭证无效");
        }
        if ("GUEST".equals(account.loginType) && !account.device.equals(request.param("device_id"))) {
            return SdkServer.error(10010, "登录凭证与设备不符");
        }
        return SdkServer.ok(account.toJson());
    }

    static JSONObject sendCode(SdkServer.Request request) throws Exception {
        String device = request.param("device_id");
        String[] mobile = splitMobile(request.param("mobile"));
        if (!validPhone(mobile[0], mobile[1])) {
            return SdkServer.error(1203, "手机号格式错误，重新输入");
        }
        SentCode last = CODES.get(mobile[1]);
        if (last != null && System.currentTimeMillis() - last.sentAt < RETRY_SECONDS * 1000L) {
            return SdkServer.error(1205, "验证码发送过于频繁，请稍后再试");
        }
        List<Long> sends = SENDS_BY_DEVICE.computeIfAbsent(device == null ? "" : device, k -> new ArrayList<>());
        sends.removeIf(at -> System.currentTimeMillis() - at > SEND_WINDOW_MS);
        String captcha = request.param("captcha");
        String expected = CAPTCHAS.get(String.valueOf(device));
        if (expected != null && expected.equalsIgnoreCase(captcha)) {
            CAPTCHAS.remove(device);
            sends.clear();
        } else if (sends.size() >= SENDS_BEFORE_CAPTCHA) {
            int scene = parseInt(request.param("scene"));
            return new JSONObject().put("code", 1101).put("message", expected == null ? "请输入图形验证码" : "图形验证码错误")
                    .put("data", new JSONObject().put("captcha", newCaptcha(device)).put("scene", scene));
        }
        sends.add(System.currentTimeMillis());
        SentCode sent = new SentCode();
        sent.code = String.format("%04d", RANDOM.nextInt(10000));
        sent.sentAt = System.currentTimeMillis();
        CODES.put(mobile[1], sent);
        return SdkServer.ok(new JSONObject().put("retry_time", RETRY_SECONDS));
    }

    static JSONObject ticket(SdkServer.Request request) throws Exception {
        String phone = splitMobile(request.param("mobile"))[1];
        JSONObject refusal = checkCode(phone, request.param("code"));
        if (refusal != null) {
            return refusal;
        }
        String ticket = UUID.randomUUID().toString();
        TICKETS.put(ticket, phone);
        VERIFIED_BY_DEVICE.put(String.valueOf(request.param("device_id")), phone);
        return SdkServer.ok(new JSONObject().put("ticket", ticket));
    }

    static JSONObject cloudMobileLogin(SdkServer.Request request) throws Exception {
        String phone = VERIFIED_BY_DEVICE.remove(String.valueOf(request.param("device_id")));
        if (phone == null) {
            return SdkServer.error(1204, "请先验证手机号");
        }
        return phoneAccount(request, phone);
    }

    static JSONObject smsLogin(SdkServer.Request request) throws Exception {
        String phone = request.param("telephone");
        JSONObject refusal = checkCode(phone, request.param("code"));
        return refusal != null ? refusal : phoneAccount(request, phone);
    }

    static JSONObject codeLogin(SdkServer.Request request) throws Exception {
        String phone = TICKETS.remove(String.valueOf(request.param("code")));
        if (phone == null) {
            return SdkServer.error(1207, "授权已失效，请重新登录");
        }
        return phoneAccount(request, phone);
    }

    static JSONObject oneKeyLogin(SdkServer.Request request) throws Exception {
        String phone = CarrierAuthApi.phoneForToken(request.param("carrier_token"));
        if (phone == null) {
            return SdkServer.error(1301, "一键登录失败，请使用其他方式登录");
        }
        return phoneAccount(request, phone);
    }

    static JSONObject captcha(SdkServer.Request request) throws Exception {
        return SdkServer.ok(new JSONObject().put("captcha", newCaptcha(request.param("device_id")))
                .put("scene", parseInt(request.param("scene"))));
    }

    /** The account of the number; a bind turns the caller's guest account into it. */
    private static JSONObject phoneAccount(SdkServer.Request request, String phone) throws Exception {
        Account account = BY_PHONE.get(phone);
        if ("BIND".equals(request.param("type"))) {
            if (account != null) {
                return SdkServer.error(1208, "该手机号已绑定其他账号");
            }
            account = BY_TOKEN.get(String.valueOf(request.param("token")));
            if (account == null || !"GUEST".equals(account.loginType)) {
                return SdkServer.error(10001, "登录凭证无效");
            }
        } else if (account == null) {
            account = new Account();
            account.device = request.param("device_id");
            account.nickname = "用户" + phone.substring(phone.length() - 4);
            BY_TOKEN.put(account.token, account);
        }
        account.loginType = "APP_CLOUD_MOBILE";
        account.mobile = phone;
        BY_PHONE.put(phone, account);
        return SdkServer.ok(account.toJson());
    }

    private static JSONObject checkCode(String phone, String code) throws Exception {
        SentCode sent = phone == null ? null : CODES.get(phone);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_TTL_MS) {
            return SdkServer.error(1204, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) {
            return SdkServer.error(1202, "验证码错误，请重新输入");
        }
        CODES.remove(phone);
        return null;
    }

    /** "<area>-<number>" split into area (+86 when empty) and number. */
    private static String[] splitMobile(String mobile) {
        String value = mobile == null ? "" : mobile;
        int dash = value.indexOf('-');
        String area = dash <= 0 ? "+86" : value.substring(0, dash);
        return new String[]{area, value.substring(dash + 1)};
    }

    private static boolean validPhone(String area, String phone) {
        switch (area) {
            case "+86":
                return phone.matches("^1\\d{10}$");
            case "+886":
                return phone.matches("^0?9\\d{8}$");
            case "+852":
                return phone.matches("^[4-9]\\d{7}$");
            case "+853":
                return phone.matches("^6\\d{7}$");
            default:
                return false;
        }
    }

    /** A new 4-letter captcha for the device, as a base64 PNG of its text. */
    private static String newCaptcha(String device) throws Exception {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        // The answer is stored in plain text by device and can be read back through captchaText(),
        // which a real captcha service would not expose.
        CAPTCHAS.put(String.valueOf(device), text.toString());
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(text.toString(), 14, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
