/*
 * Names the framework's ResultCallback for this package's request results.
 */
package lib.sdk.core.login.module.callback;

import unionsdk.internal.core.framework.api.callback.ResultCallback;

public interface RequestCallback<T> extends ResultCallback<T> {
}
