/*
 * Stand-in for the billing service behind the SDK's cash-desk page (the orders the page pays).
 * No billing is rebuilt: every order answers unpaid (result 104) unless a test's own call sets
 * its result.
 */
package sdkpay;

import com.ss.union.login.sdk.model.LGPayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayService {
    private static final Map<String, Integer> RESULTS = new ConcurrentHashMap<>();

    /** The order's pay result; extras carry the order number and refer. */
    public static LGPayResult query(String orderNo, String refer) {
        LGPayResult result = new LGPayResult();
        Integer code = orderNo == null ? null : RESULTS.get(orderNo);
        if (code != null) {
            result.resultCode = code;
        }
        result.extras = new HashMap<>();
        result.extras.put("order_no", orderNo);
        result.extras.put("refer", refer);
        return result;
    }

    public static void setResult(String orderNo, int resultCode) {
        RESULTS.put(orderNo, resultCode);
    }
}
