/*
 * Part of the SDK server stand-in (see SdkServer): the real-name check of the game dialog's
 * real-name form (for a logged-in account or for the device) and the age-tips detail text.
 */
package sdkserver;

import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameDialogEndpoints {
    /** Verified accounts ("token:...") and devices ("did:..."), with whether the player is an adult. */
    public static final Map<String, Boolean> VERIFIED = new ConcurrentHashMap<>();

    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static void register() {
        SdkServer.route("/game_sdk/light_game/identify_validate", r -> verify(r, "token", 10002, "自动登录token不合法"));
        SdkServer.route("/game_sdk/light_game/identify_validate/device", r -> verify(r, "did", 4, "参数错误"));
        SdkServer.route("/game_sdk/light_game/age_tips", GameDialogEndpoints::ageTips);
    }

    static JSONObject verify(SdkServer.Request request, String ownerKey, int noOwnerCode, String noOwnerMessage) throws Exception {
        String owner = request.param(ownerKey);
        String name = request.param("name");
        String card = request.param("id_card");
        if (owner == null || owner.isEmpty()) {
            return SdkServer.error(noOwnerCode, noOwnerMessage);
        }
        if (name == null || name.isEmpty() || card == null || card.isEmpty()) {
            return SdkServer.error(4, "参数错误");
        }
        if (VERIFIED.containsKey(ownerKey + ":" + owner)) {
            return SdkServer.error(40001, "该账号已经完成实名认证");
        }
        LocalDate birth = birthOf(card.toUpperCase());
        if (birth == null) {
            return SdkServer.error(40002, "身份证号不合法");
        }
        // A real-name check here is never matched against any identity record: any well-formed ID
        // number with a 2 to 15 character Chinese name passes, and is_adult comes only from the
        // birth date in the number.
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return SdkServer.error(40003, "实名认证失败");
        }
        boolean adult = Period.between(birth, LocalDate.now()).getYears() >= 18;
        VERIFIED.put(ownerKey + ":" + owner, adult);
        return SdkServer.ok(new JSONObject().put("identify_validated", true).put("is_adult", adult));
    }

    /** The birth date of a well-formed ID number (18 with its check character, or 15 digits), else null. */
    static LocalDate birthOf(String card) {
        String date;
        if (card.matches("\\d{17}[0-9X]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (card.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != card.charAt(17)) {
                return null;
            }
            date = card.substring(6, 14);
        } else if (card.matches("\\d{15}")) {
            date = "19" + card.substring(6, 12);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, BIRTH);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject ageTips(SdkServer.Request request) throws Exception {
        String age = request.param("age");
        if (!"8".equals(age) && !"12".equals(age) && !"16".equals(age)) {
            return SdkServer.error(4, "参数错误");
        }
        String content = "本游戏适合" + age + "岁以上的用户。\n"
                + "游戏内容不含不适合" + age + "岁以下用户的画面与情节。\n"
                + "未满" + age + "岁的用户请在监护人陪同下游戏，并合理安排游戏时间。";
        return SdkServer.ok(new JSONObject().put("content", content));
    }
}
