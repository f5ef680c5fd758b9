/*
 * Stand-in for the analytics SDK's OAID observer (com.bytedance.applog).
 */
package com.bytedance.applog;

public interface IOaidObserver {
    class Oaid {
        public String id;
    }

    void onOaidLoaded(Oaid oaid);
}
