/*
 * Checks that the map-based repository indexes each given public key under its key hash from
 * RSAPublicKeyExtra and returns null for a hash it does not hold.
 */
package hu.renreno.djwt.keys.repo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import hu.renreno.djwt.keys.pair.JKSRsaKeyPair;
import hu.renreno.djwt.keys.pk.RSAPublicKeyExtra;

import java.io.File;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

public class MapBasedPublicKeyRepositoryTest {

    private static RSAPublicKey keystoreKey( String alias ) throws Exception {
        return new JKSRsaKeyPair( new File( "src/test/resources/keys.jks" ), "storepass", alias, "keypass" )
                .getRSAPublicKey();
    }

    @Test
    public void findsEachKeyByItsHashAndNullForUnknownHash() throws Exception {
        RSAPublicKey signer = keystoreKey( "signer" );
        RSAPublicKey zero = keystoreKey( "zero" );
        var repository = new MapBasedPublicKeyRepository( signer, zero );

        // assertSame requires the repository to hand back the very instance it was given, not an
        // equal copy.
        assertSame( signer, repository.findPublicKey( new RSAPublicKeyExtra( signer ).getKeyHash() ) );
        assertSame( zero, repository.findPublicKey( new RSAPublicKeyExtra( zero ).getKeyHash() ) );
        // An eight-digit hex string of the same shape as a real hash, matching neither key here,
        // must give null.
        assertNull( repository.findPublicKey( "ffffffff" ) );
    }
}
