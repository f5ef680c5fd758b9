/*
 * Stand-in for the account SDK's (passport API client) base response, which no registry serves.
 */
package lib.account.api.client.core.model;

import org.json.JSONObject;

public class ApiBaseResponse {
    public boolean success;
    public int errorCode;
    public String errorMessage;
    /** The server's whole answer. */
    public JSONObject raw;
}
