/*
 * Loads an RSA key pair from a keystore file of the platform default type, opening and parsing the
 * file again on every getter call. The public key comes from the certificate stored under the
 * alias. The private key comes from the key entry under that alias, unlocked with its own
 * password.
 */
package hu.renreno.djwt.keys.pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class JKSRsaKeyPair implements RSAKeyPair {

    private final File keystore;
    private final String keystorePassword;
    private final String keyAlias;
    private final String keyPassword;

    public JKSRsaKeyPair( File keystore, String keystorePassword, String keyAlias, String keyPassword ) {
        this.keystore = keystore;
        this.keystorePassword = keystorePassword;
        this.keyAlias = keyAlias;
        this.keyPassword = keyPassword;
    }

    @Override
    public RSAPublicKey getRSAPublicKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // try-with-resources closes the stream even when loading or the cast fails.
        try ( FileInputStream in = new FileInputStream( keystore ) ) {
            final KeyStore ks = KeyStore.getInstance( KeyStore.getDefaultType() );
            ks.load( in, keystorePassword.toCharArray() );
            // getCertificate returns null for an unknown alias, which ends in a
            // NullPointerException here; a non-RSA key fails the cast with ClassCastException.
            return (RSAPublicKey) ks.getCertificate( keyAlias )
                    .getPublicKey();
        }
    }

    @Override
    public RSAPrivateKey getRSAPrivateKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        try ( FileInputStream in = new FileInputStream( keystore ) ) {
            final KeyStore ks = KeyStore.getInstance( KeyStore.getDefaultType() );
            ks.load( in, keystorePassword.toCharArray() );
            // getKey returns null for an unknown alias, so this can return null; a wrong key
            // password throws UnrecoverableKeyException.
            return (RSAPrivateKey) ks.getKey( keyAlias, keyPassword.toCharArray() );
        }
    }
}
