/*
 * Run once the SDK's start-up has succeeded; no result is passed.
 */
package lib.sdk.core.login.module.callback;

public interface InitCallback {
    void onSuccess();
}
