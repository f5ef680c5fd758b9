/*
 * Stand-in for the SDK server's ad-volume (广告卷) ticket endpoint: each device holds the tickets the
 * V app granted it (one here); a consume request uses one up and answers its id, or refuses when
 * none is left.
 */
package sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdVolumeEndpoints {
    public static final int TICKETS_PER_DEVICE = 1;
    private static final Map<String, Integer> USED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_TICKET = new AtomicInteger(1);

    public static void register() {
        SdkServer.route("/game_sdk/light_game/ad_volume/consume", request -> {
            String did = request.param("did");
            if (did == null || did.isEmpty()) {
                return SdkServer.error(400, "缺少设备信息");
            }
            synchronized (USED) {
                int used = USED.getOrDefault(did, 0);
                if (used >= TICKETS_PER_DEVICE) {
                    return SdkServer.error(40001, "广告卷已用完");
                }
                USED.put(did, used + 1);
            }
            return SdkServer.ok(new JSONObject().put("ticket_id", "ticket-" + NEXT_TICKET.getAndIncrement()));
        });
    }
}
