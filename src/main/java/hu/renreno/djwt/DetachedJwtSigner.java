/*
 * Signs a JSON string as an RS512 JWT with the given key pair, then detaches the payload from the
 * result. The returned token has only the header and signature, and the decoded payload bytes are
 * returned beside it. The header carries a kid computed from the public key, so a verifier can
 * find the matching key by the same hash.
 */
package hu.renreno.djwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.fasterxml.jackson.databind.ObjectMapper;

import hu.renreno.djwt.keys.pk.RSAPublicKeyExtra;

import lombok.SneakyThrows;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DetachedJwtSigner {

    private final RSAPublicKey rsaPublicKey;
    private final RSAPrivateKey rsaPrivateKey;

    public DetachedJwtSigner( RSAPublicKey rsaPublicKey, RSAPrivateKey rsaPrivateKey ) {
        this.rsaPublicKey = rsaPublicKey;
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public DetachedJwtData sign( String originalPayload ) {
        Algorithm algo = Algorithm.RSA512( rsaPublicKey, rsaPrivateKey );
        String signedJwt = JWT.create()
                .withHeader( buildHeader() )
                .withPayload( buildPayload( originalPayload ) )
                .sign( algo );

        // The token keeps header and signature; the payload travels separately.
        String[] split = signedJwt.split( "\\." );
        // A compact JWT has three dot-separated parts, and index 1 is dropped here, leaving an
        // empty middle; for example "aaa.bbb.ccc" becomes "aaa..ccc".
        var detachedToken = split[ 0 ] + ".." + split[ 2 ];
        // The payload segment is base64url without padding, which the URL decoder accepts. It
        // yields the exact JSON bytes that were signed, and these may differ in key order or
        // spacing from originalPayload.
        var payload = Base64.getUrlDecoder()
                .decode( split[ 1 ] );

        return new DetachedJwtData( payload, detachedToken );
    }

    private Map<String, Object> buildHeader() {
        final Map<String, Object> ret = new HashMap<>();
        ret.put( "alg", "RS512" );
        ret.put( "typ", "JWT" );
        // iat goes into the header, not the claims; converting local time through the system zone
        // gives the current Unix epoch seconds.
        ret.put( "iat", LocalDateTime.now()
                .atZone( ZoneId.systemDefault() )
                .toEpochSecond() );
        ret.put( "jti", UUID.randomUUID()
                .toString() );
        // kid is the eight-hex-digit key hash, the same value MapBasedPublicKeyRepository uses as
        // its map key.
        ret.put( "kid", new RSAPublicKeyExtra( rsaPublicKey ).getKeyHash() );
        return ret;
    }


    @SneakyThrows
    private Map<String, ?> buildPayload( String jsonString ) {
        final ObjectMapper objectMapper = new ObjectMapper();
        // The JSON is parsed into a map so the library can serialize it as claims; invalid JSON
        // throws a checked Jackson exception, rethrown unchecked.
        return objectMapper.readValue( jsonString, HashMap.class );
    }
}
