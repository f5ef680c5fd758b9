/*
 * Static flags for whether the real-name page shows its close button, kept separately for visitors
 * and members.
 */
package lib.game.sdk.base.impl.core.config.remote;

/**
 * Switches the SDK server's config may turn; each holds its default until then.
 */
public class RemoteConfig {
    public static class RealName {
        public static class CloseButton {
            public static class Visitor {
                /**
                 * Public and static, so any code can set it; it stays true until something does.
                 */
                public static boolean enabled = true;

                public static boolean isEnabled() {
                    return enabled;
                }
            }

            public static class Member {
                public static boolean enabled = true;

                public static boolean isEnabled() {
                    return enabled;
                }
            }
        }
    }
}
