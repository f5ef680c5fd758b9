/*
 * Part of the SDK server stand-in (see SdkServer): the anti-addiction state of an account or device
 * (from its real-name result kept by GameDialogEndpoints) and the announcement list.
 */
package sdkserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileFlowEndpoints {
    /** The server's clock; minors may play from 20:00 to 21:00 on Friday to Sunday and on holidays. */
    public static Clock clock = Clock.systemDefaultZone();
    /** The notices the server publishes, each in the shape of one notice_list entry. */
    public static final List<JSONObject> NOTICES = new CopyOnWriteArrayList<>();

    public static void register() {
        SdkServer.route("/game_sdk/light_game/anti_addiction_info", MobileFlowEndpoints::antiAddiction);
        SdkServer.route("/game_sdk/light_game/notice_list", r -> SdkServer.ok(new JSONObject().put("notice_list", new JSONArray(NOTICES))));
    }

    static JSONObject antiAddiction(SdkServer.Request request) throws Exception {
        boolean account = "ACCOUNT".equals(request.param("type"));
        String owner = account ? "token:" + request.param("token") : "did:" + request.param("did");
        Boolean adult = GameDialogEndpoints.VERIFIED.get(owner);
        JSONObject data = new JSONObject().put("identify_validated", adult != null).put("is_adult", Boolean.TRUE.equals(adult));
        if (Boolean.TRUE.equals(adult)) {
            return SdkServer.ok(data.put("enabled", false));
        }
        LocalDateTime now = LocalDateTime.now(clock);
        boolean holiday = isHoliday(now.toLocalDate());
        LocalDateTime start = now.toLocalDate().atTime(20, 0);
        LocalDateTime end = start.plusHours(1);
        long startTime = 0;
        long endTime = 0;
        if (adult != null && isPlayDay(now.toLocalDate()) && now.isBefore(end)) {
            // Today's hour is still ahead (start_time is when it begins) or running (until end).
            startTime = seconds(now.isBefore(start) ? start : end);
            endTime = now.isBefore(start) ? 0 : seconds(end);
        } else if (adult != null && !isPlayDay(now.toLocalDate())) {
            LocalDate next = now.toLocalDate().plusDays(1);
            while (!isPlayDay(next)) {
                next = next.plusDays(1);
            }
            startTime = seconds(next.atTime(20, 0));
        }
        // start_time 0: no play time is left today (or, unverified, none at all).
        return SdkServer.ok(data.put("enabled", true).put("start_time", startTime).put("end_time", endTime)
                .put("every_day", holiday));
    }

    static boolean isPlayDay(LocalDate day) {
        DayOfWeek d = day.getDayOfWeek();
        return isHoliday(day) || d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY;
    }

    public static boolean isHoliday(LocalDate day) {
        int m = day.getMonthValue();
        int d = day.getDayOfMonth();
        return (m == 1 && d == 1) || (m == 5 && d <= 5) || (m == 10 && d <= 7);
    }

    static long seconds(LocalDateTime time) {
        return time.atZone(clock.getZone()).toEpochSecond();
    }
}
