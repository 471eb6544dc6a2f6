package hu.renreno.djwt.keys.pk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hu.renreno.djwt.keys.pair.JKSRsaKeyPair;

import java.io.File;

import org.junit.Test;

public class RSAPublicKeyExtraTest {

    @Test
    public void loadGivesTheKeystoreCertificateKey() throws Exception {
        var keystoreKey = new JKSRsaKeyPair( new File( "src/test/resources/keys.jks" ), "storepass", "signer",
                "keypass" ).getRSAPublicKey();

        var loaded = RSAPublicKeyExtra.load( new File( "src/test/resources/signer.cer" ) );

        assertArrayEquals( keystoreKey.getEncoded(), loaded.getEncoded() );
        assertEquals( new RSAPublicKeyExtra( keystoreKey ).getKeyHash(), loaded.getKeyHash() );
    }
}
