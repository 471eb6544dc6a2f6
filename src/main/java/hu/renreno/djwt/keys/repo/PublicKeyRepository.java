/*
 * Looks up a verification key by the kid taken from a token header.
 */
package hu.renreno.djwt.keys.repo;

import java.security.interfaces.RSAPublicKey;

public interface PublicKeyRepository {
    RSAPublicKey findPublicKey( String keyHash );
}
