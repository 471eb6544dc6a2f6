/*
 * Holds the two pieces a detached signature splits into: the signed payload bytes and the
 * header-and-signature token.
 */
package hu.renreno.djwt;

public class DetachedJwtData {
    private final byte[] payload;
    private final String token;

    public DetachedJwtData( byte[] payload, String token ) {
        this.payload = payload;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public byte[] getPayload() {
        return payload;
    }
}
