/*
 * Stand-in for the account SDK's ticket response data, which no registry serves.
 */
package lib.account.api.client.mobile.model;

import lib.account.api.client.core.model.ApiData;

public class TicketData extends ApiData {
    public String ticket;
}
