/*
 * Stand-in for the carrier one-key login SDK (China Mobile / Unicom / Telecom), which no registry
 * serves. The real SDK reads the SIM's number through the carrier network: here the "SIM" is what
 * setSim() put in (none by default, so pre-fetching fails fast and pages fall back to the other
 * ways of logging in). Answers come on the main thread, after the set delay; a delay past the
 * caller's timeout is a time-out. Tokens are traded for the number by phoneForToken(), the
 * carrier gateway the SDK server asks.
 */
package sdk.carrier.onekey.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import sdk.carrier.onekey.core.api.model.AuthResponse;

public class CarrierAuthApi {
    public static final String ERROR_NO_SIM = "-10001";

    public interface PhoneCallback {
        void onSuccess(String maskedPhone, String carrier);

        void onFailure(String code, String msg);

        void onTimeout();
    }

    public interface TokenCallback {
        void onSuccess(AuthResponse response);

        void onFailure(String code, String msg);
    }

    private static final CarrierAuthApi INSTANCE = new CarrierAuthApi();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String simNumber;
    private volatile String simCarrier;
    private volatile long delayMs;

    public static CarrierAuthApi getInstance() {
        return INSTANCE;
    }

    /** The device's SIM: its number and carrier ("mobile", "unicom", "telecom"); null for none. */
    public void setSim(String number, String carrier) {
        simNumber = number;
        simCarrier = carrier;
    }

    /** How long the carrier network takes to answer. */
    public void setDelay(long delayMs) {
        this.delayMs = delayMs;
    }

    /** Reads the SIM's number, masked, within timeoutMs. */
    public void getMaskedPhone(int timeoutMs, final PhoneCallback callback) {
        final String number = simNumber;
        final String carrier = simCarrier;
        if (delayMs > timeoutMs) {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onTimeout();
                }
            }, timeoutMs);
            return;
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    callback.onFailure(ERROR_NO_SIM, "未检测到SIM卡");
                } else {
                    callback.onSuccess(number.substring(0, 3) + "****" + number.substring(number.length() - 4), carrier);
                }
            }
        }, delayMs);
    }

    /** The token for the SIM's number, once the player agreed to use it. */
    public void getToken(final TokenCallback callback) {
        final String number = simNumber;
        final String carrier = simCarrier;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (number == null) {
                    callback.onFailure(ERROR_NO_SIM, "未检测到SIM卡");
                    return;
                }
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, number);
                callback.onSuccess(new AuthResponse(token, carrier));
            }
        }, delayMs);
    }

    /** The carrier gateway: the number a token stands for, once; null for an unknown token. */
    public static String phoneForToken(String token) {
        return token == null ? null : TOKENS.remove(token);
    }
}
