/*
 * Checks that a public key loaded from the certificate file equals the keystore alias's key and
 * that the key hash is the first eight hex digits of the SHA-512 of the encoded key.
 */
package hu.renreno.djwt.keys.pk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hu.renreno.djwt.keys.pair.JKSRsaKeyPair;

import java.io.File;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.Test;

public class RSAPublicKeyExtraTest {

    @Test
    public void loadGivesTheKeystoreCertificateKey() throws Exception {
        var keystoreKey = new JKSRsaKeyPair( new File( "src/test/resources/keys.jks" ), "storepass", "signer",
                "keypass" ).getRSAPublicKey();

        var loaded = RSAPublicKeyExtra.load( new File( "src/test/resources/signer.cer" ) );

        assertArrayEquals( keystoreKey.getEncoded(), loaded.getEncoded() );
        // Equal hashes show that both ways of building the wrapper hash the same encoded bytes.
        assertEquals( new RSAPublicKeyExtra( keystoreKey ).getKeyHash(), loaded.getKeyHash() );
    }

    @Test
    public void keyHashKeepsLeadingZeroDigitOfSha512() throws Exception {
        // The keystore's "zero" key was chosen so that the SHA-512 of its encoded form begins with 0.
        var key = new RSAPublicKeyExtra( new JKSRsaKeyPair( new File( "src/test/resources/keys.jks" ), "storepass",
                "zero", "keypass" ).getRSAPublicKey() );
        // HexFormat writes two digits per byte, keeping leading zeros, so it gives a reference
        // that a number-based hex conversion could shorten.
        String expected = HexFormat.of()
                .formatHex( MessageDigest.getInstance( "SHA-512" ).digest( key.getEncoded() ) )
                .substring( 0, 8 );

        // Guards the fixture: if the zero key's digest stopped starting with 0, the next check
        // would no longer test the leading zero.
        assertEquals( '0', expected.charAt( 0 ) );
        assertEquals( expected, key.getKeyHash() );
    }
}
