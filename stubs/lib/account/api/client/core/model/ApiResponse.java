/*
 * Stand-in for the account SDK's (passport API client) typed response, which no registry serves.
 */
package lib.account.api.client.core.model;

public class ApiResponse<T> extends ApiBaseResponse {
    public T data;
    /** Whether the server asks for the slider check before it answers. */
    public boolean needSecureCaptcha;
}
