/*
 * Signs a fixed JSON document with the keystore's signer pair and checks the token's shape, header
 * fields and payload bytes, then checks that the verifier accepts or rejects it. The static
 * signer, verifier and certificate key are built once in loadKeys, which JUnit runs before any
 * test, and every test then reads them. Each test signs afresh, so no test depends on a token made
 * by another.
 */
package hu.renreno.djwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import hu.renreno.djwt.keys.pair.CachedRsaKeyPair;
import hu.renreno.djwt.keys.pair.JKSRsaKeyPair;
import hu.renreno.djwt.keys.pk.RSAPublicKeyExtra;
import hu.renreno.djwt.keys.repo.MapBasedPublicKeyRepository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Signs with the keystore's pair and verifies against the exported certificate, as a caller
 * joins the classes.
 */
public class DetachedJwtTest {

    private static final String JSON = "{\"user\":\"anna\",\"amount\":42,\"tags\":[\"a\",\"b\"]}";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static DetachedJwtSigner signer;
    private static DetachedJwtVerifier verifier;
    private static RSAPublicKeyExtra certificateKey;

    @BeforeClass
    public static void loadKeys() throws Exception {
        // The cached pair reads both keys when it is built, so a bad keystore path or password
        // fails here, before any test runs.
        var pair = new CachedRsaKeyPair( new JKSRsaKeyPair( new File( "src/test/resources/keys.jks" ),
                "storepass", "signer", "keypass" ) );
        signer = new DetachedJwtSigner( pair.getRSAPublicKey(), pair.getRSAPrivateKey() );
        // The verifier's only key comes from the exported certificate, not the keystore, so a
        // passing verify also shows the certificate holds the alias's public key.
        certificateKey = RSAPublicKeyExtra.load( new File( "src/test/resources/signer.cer" ) );
        verifier = new DetachedJwtVerifier( new MapBasedPublicKeyRepository( certificateKey ) );
    }

    @Test
    public void signGivesDetachedTokenWithKeyHeaderAndPayloadBytes() throws Exception {
        DetachedJwtData data = signer.sign( JSON );

        // The limit of -1 keeps empty strings, so a detached token of the form "header..signature"
        // splits into three parts with an empty middle instead of being cut short.
        String[] parts = data.getToken().split( "\\.", -1 );
        assertEquals( 3, parts.length );
        assertEquals( "", parts[ 1 ] );
        JsonNode header = MAPPER.readTree( Base64.getUrlDecoder().decode( parts[ 0 ] ) );
        assertEquals( "RS512", header.get( "alg" ).asText() );
        assertEquals( "JWT", header.get( "typ" ).asText() );
        assertTrue( header.get( "iat" ).isNumber() );
        assertTrue( header.get( "jti" ).isTextual() );
        // The kid is the key hash that the verifier's repository is keyed by, so it must match the
        // hash of the certificate key.
        assertEquals( certificateKey.getKeyHash(), header.get( "kid" ).asText() );
        // Comparing parsed trees ignores whitespace and field order, which can differ between the
        // fixture and the serialized payload.
        assertEquals( MAPPER.readTree( JSON ), MAPPER.readTree( data.getPayload() ) );
    }

    @Test
    public void signRejectsInputThatIsNotJson() {
        assertThrows( JsonProcessingException.class, () -> signer.sign( "not json" ) );
    }

    @Test
    public void verifyAcceptsSignedPayloadAndRejectsOtherBody() {
        DetachedJwtData data = signer.sign( JSON );

        assertTrue( verifier.verify( data.getPayload(), data.getToken() ) );
        // Changing amount to 43 and dropping tags gives different bytes, so the signature over the
        // original payload no longer matches.
        byte[] other = "{\"user\":\"anna\",\"amount\":43}".getBytes( StandardCharsets.UTF_8 );
        assertFalse( verifier.verify( other, data.getToken() ) );
    }

    @Test
    public void verifyThrowsOnTokenWithoutEmptyPayloadSection() {
        DetachedJwtData data = signer.sign( JSON );

        // Collapsing the empty payload section leaves two parts, and the test expects the verifier
        // to throw on this token rather than return false.
        assertThrows( ArrayIndexOutOfBoundsException.class,
                () -> verifier.verify( data.getPayload(), data.getToken().replace( "..", "." ) ) );
    }

    @Test
    public void verifyRejectsUnknownKidAndUndecodableHeader() {
        DetachedJwtData data = signer.sign( JSON );

        // An empty repository holds no key for the token's kid, which the test expects to give
        // false rather than an exception.
        assertFalse( new DetachedJwtVerifier( new MapBasedPublicKeyRepository() )
                .verify( data.getPayload(), data.getToken() ) );
        // The "!!" prefix makes the header unreadable as base64url, and this too must give false.
        assertFalse( verifier.verify( data.getPayload(), "!!" + data.getToken() ) );
    }
}
