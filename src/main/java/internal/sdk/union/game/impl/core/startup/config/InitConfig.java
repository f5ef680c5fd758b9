/*
 * Static holders for server texts. The age-tips detail starts null until AgeTipsRepository stores
 * a non-empty reply.
 */
package internal.sdk.union.game.impl.core.startup.config;

/**
 * Texts the SDK keeps once the server has sent them.
 */
public class InitConfig {
    public static class AgeTips {
        public static class Detail {
            /**
             * Volatile, so a value written on the network callback's thread is seen by readers on
             * other threads.
             */
            public static volatile String value;

            public static String get() {
                return value;
            }
        }
    }
}
