/*
 * Remembers, per phone number, when a login code was last sent, so the caller can tell whether a
 * code from the last minute is still pending; the map is only touched inside the synchronized
 * static methods.
 */
package sdk.union.core.base.sms;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS helpers of the phone login.
 */
public class SmsHelper {
    /** How long a sent code counts as recent: the number then goes straight to the code page. */
    public static final long RECENT_MS = 60 * 1000L;

    public static class CodeCache {
        /**
         * Keyed by the phone string exactly as given, so the same number written with other
         * spacing counts as a separate entry; entries are never removed.
         */
        private static final Map<String, Long> SENT = new HashMap<>();

        public static synchronized void markSent(String phone) {
            SENT.put(phone, System.currentTimeMillis());
        }

        public static synchronized boolean isRecentlySent(String phone) {
            Long sentAt = SENT.get(phone);
            // A code marked at t=0 is recent up to 59 999 ms and no longer at 60 000 ms; an
            // unknown number gives false.
            return sentAt != null && System.currentTimeMillis() - sentAt < RECENT_MS;
        }
    }
}
