/*
 * Stand-in for the account SDK's ticket callback, which no registry serves.
 */
package lib.account.api.client.mobile.callback.sms;

import lib.account.api.client.core.model.ApiResponse;
import lib.account.api.client.mobile.model.TicketData;

public interface TicketCallback {
    void onSuccess(ApiResponse<TicketData> response);

    void onError(ApiResponse<TicketData> response, int errorCode);
}
