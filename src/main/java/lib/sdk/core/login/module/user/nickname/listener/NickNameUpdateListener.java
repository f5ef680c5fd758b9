/*
 * Told after the nickname has changed; it carries no data.
 */
package lib.sdk.core.login.module.user.nickname.listener;

public interface NickNameUpdateListener {
    void onNickNameUpdated();
}
