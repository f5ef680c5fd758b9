/*
 * Plain public fields, set and read directly with no checks.
 */
package sdk.shared.core.login.module.data.model.user;

/**
 * What every account shows: its nickname and avatar.
 */
public class BaseUser {
    public String nickname;
    public String avatar;
}
