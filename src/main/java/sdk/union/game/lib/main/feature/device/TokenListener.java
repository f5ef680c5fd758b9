package sdk.union.game.lib.main.feature.device;

public interface TokenListener {
    void onFetched(String openId, String guestToken);
}
