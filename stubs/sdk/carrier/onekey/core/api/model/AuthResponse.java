/*
 * Stand-in for the carrier one-key login SDK's token answer, which no registry serves.
 */
package sdk.carrier.onekey.core.api.model;

public class AuthResponse {
    /** The token the carrier's gateway trades for this device's number. */
    public String token;
    public String carrier;

    public AuthResponse(String token, String carrier) {
        this.token = token;
        this.carrier = carrier;
    }
}
