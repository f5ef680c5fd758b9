/*
 * Holds the nickname field read from the update response's data.
 */
package lib.sdk.core.login.module.user.nickname.model;

/**
 * The server's answer to a nickname change: the name it keeps.
 */
public class NickNameUpdateResult {
    public String nickname;
}
