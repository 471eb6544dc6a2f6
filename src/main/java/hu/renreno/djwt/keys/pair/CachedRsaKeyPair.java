/*
 * Reads both keys from another RSAKeyPair once, at construction, and returns those same objects
 * afterwards. A source that reloads on each call, such as a keystore-backed pair, is read only
 * once.
 */
package hu.renreno.djwt.keys.pair;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class CachedRsaKeyPair implements RSAKeyPair {
    private final RSAPublicKey rsaPublicKey;
    private final RSAPrivateKey rsaPrivateKey;

    /**
     * Any exception from the wrapped pair propagates out of the constructor, so no half-built
     * instance is created.
     */
    public CachedRsaKeyPair(RSAKeyPair keyPair) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        rsaPublicKey = keyPair.getRSAPublicKey();
        rsaPrivateKey = keyPair.getRSAPrivateKey();
    }

    @Override
    public RSAPublicKey getRSAPublicKey() {
        return rsaPublicKey;
    }

    @Override
    public RSAPrivateKey getRSAPrivateKey() {
        return rsaPrivateKey;
    }
}
