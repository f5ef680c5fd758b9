/*
 * Stand-in for the account SDK's (passport API client) response data base, which no registry serves.
 */
package lib.account.api.client.core.model;

import org.json.JSONObject;

public class ApiData {
    /** The answer's raw JSON (it carries the request's "logid"). */
    public JSONObject raw;
}
