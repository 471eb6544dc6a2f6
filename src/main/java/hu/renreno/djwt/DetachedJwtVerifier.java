package hu.renreno.djwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import hu.renreno.djwt.keys.repo.PublicKeyRepository;

import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

public class DetachedJwtVerifier {

    private final PublicKeyRepository publicKeyRepository;

    public DetachedJwtVerifier( PublicKeyRepository publicKeyRepository ) {
        this.publicKeyRepository = publicKeyRepository;
    }

    /**
     * Returns false when the header does not decode, its kid names no known key or the signature
     * check fails; a token without ".." throws instead.
     */
    public boolean verify( byte[] body, String jwtSignature ) {
        String[] split = jwtSignature.split( "\\.\\." );

        // Put the detached payload back between header and signature.
        String jwt = split[ 0 ] + "." +
                new String( Base64.getUrlEncoder()
                        .withoutPadding()
                        .encode( body ) ) + "." + split[ 1 ];

        try {
            DecodedJWT decoded = JWT.decode( jwt );
            // The key is chosen from the header kid before the signature is checked.
            RSAPublicKey rsaPublicKey = publicKeyRepository.findPublicKey( decoded.getKeyId() );
            if ( rsaPublicKey == null ) {
                return false;
            }
            Algorithm algo = Algorithm.RSA512( rsaPublicKey );
            JWTVerifier verifier = JWT.require( algo )
                    .build();
            verifier.verify( decoded );
            return true;
        } catch ( JWTVerificationException jwtVerificationException ) {
            return false;
        }
    }
}
