/*
 * Anti-addiction fields shared through AntiAddictionManager and overwritten by each successful
 * query.
 */
package lib.union.core.module.realname.model;

/**
 * The last anti-addiction state the SDK knows.
 */
public class AntiAddictionConfig {
    public boolean enabled;
    public long endTime;
    public boolean everyDay;

    public boolean isEnabled() {
        return enabled;
    }
}
