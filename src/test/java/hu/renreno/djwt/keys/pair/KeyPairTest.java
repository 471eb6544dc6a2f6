/*
 * Exercises the keystore-backed key pair and its caching wrapper against the test keystore: keys
 * must match, bad passwords must fail, unknown aliases must give null, and repeated loads must not
 * leave files open.
 */
package hu.renreno.djwt.keys.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

public class KeyPairTest {

    private static final File KEYSTORE = new File( "src/test/resources/keys.jks" );

    private static JKSRsaKeyPair keystorePair( String storePassword, String alias ) {
        return new JKSRsaKeyPair( KEYSTORE, storePassword, alias, "keypass" );
    }

    private static void assertPairMatches( RSAPublicKey publicKey, RSAPrivateKey privateKey ) {
        // A private key belongs to the public key when (m^e)^d = m under the shared modulus.
        assertEquals( publicKey.getModulus(), privateKey.getModulus() );
        // 12345 is far below any RSA modulus, so encrypting then decrypting it with a matching
        // pair returns it unchanged.
        BigInteger message = BigInteger.valueOf( 12345 );
        assertEquals( message, message.modPow( publicKey.getPublicExponent(), publicKey.getModulus() )
                .modPow( privateKey.getPrivateExponent(), privateKey.getModulus() ) );
    }

    @Test
    public void keystorePairGivesAliasKeysUnderOwnKeyPassword() throws Exception {
        var pair = keystorePair( "storepass", "signer" );

        assertPairMatches( pair.getRSAPublicKey(), pair.getRSAPrivateKey() );
    }

    @Test
    public void keystorePairFailsOnWrongStorePasswordAndGivesNullForUnknownAlias() throws Exception {
        // A wrong store password fails on either getter, while a right password with an unknown
        // alias is expected to give null, not throw.
        assertThrows( IOException.class, () -> keystorePair( "wrong", "signer" ).getRSAPublicKey() );
        assertThrows( IOException.class, () -> keystorePair( "wrong", "signer" ).getRSAPrivateKey() );
        assertNull( keystorePair( "storepass", "unknown" ).getRSAPrivateKey() );
    }

    @Test
    public void keystorePairClosesKeystoreFile() throws Exception {
        var pair = keystorePair( "storepass", "signer" );
        // One load before the baseline lets one-time opens, such as class or provider loading, be
        // counted in it.
        pair.getRSAPrivateKey();
        // Counting entries under /proc/self/fd ties this test to Linux; an equal count after five
        // more rounds of loading shows that each load closes the keystore file.
        int openFiles = new File( "/proc/self/fd" ).list().length;

        for ( int i = 0; i < 5; i++ ) {
            pair.getRSAPublicKey();
            pair.getRSAPrivateKey();
        }
        assertEquals( openFiles, new File( "/proc/self/fd" ).list().length );
    }

    @Test
    public void cachedPairGivesKeysReadAtConstruction() throws Exception {
        var source = keystorePair( "storepass", "signer" );
        var cached = new CachedRsaKeyPair( source );

        // Encoded forms are compared because the cached and the fresh key objects need not be
        // equal as objects.
        assertArrayEquals( source.getRSAPublicKey().getEncoded(), cached.getRSAPublicKey().getEncoded() );
        assertArrayEquals( source.getRSAPrivateKey().getEncoded(), cached.getRSAPrivateKey().getEncoded() );
    }

    @Test
    public void cachedPairSurfacesLoadFailureFromConstructor() {
        // Since the cached pair loads at construction, a wrong store password must fail in the
        // constructor, not on a later get.
        assertThrows( IOException.class, () -> new CachedRsaKeyPair( keystorePair( "wrong", "signer" ) ) );
    }
}
