/*
 * Stand-in for the SDK server's web pages: the user agreement, the privacy policy and the real-name
 * rules, each built from the query CoreUrls gives it (game, company, dates, registered address),
 * and the V-app ad-volume page. Each page's title is the one the SDK shows for it.
 */
package sdkserver;

public class PageEndpoints {
    public static void register() {
        SdkServer.route("/game_sdk/fe/dealNew", r -> legal(r, "用户协议"));
        SdkServer.route("/game_sdk/fe/clauseNew", r -> legal(r, "隐私政策"));
        SdkServer.route("/game_sdk/fe/identify", r -> legal(r, "认证服务协议"));
        SdkServer.route("/game_sdk/light_game/v_app/ad_volume", r -> SdkServer.page("广告卷"));
    }

    static String legal(SdkServer.Request r, String title) {
        return SdkServer.page(title, "游戏", r.param("game"), "公司", r.param("company"), "更新日期", r.param("update_date"),
                "生效日期", r.param("valid_date"), "注册地址", r.param("register_address"));
    }
}
