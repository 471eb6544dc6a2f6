/*
 * Supplies an RSA public and private key; implementations may read them from storage on each call,
 * which is why both getters declare I/O and keystore exceptions.
 */
package hu.renreno.djwt.keys.pair;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public interface RSAKeyPair {
   RSAPublicKey getRSAPublicKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;
   RSAPrivateKey getRSAPrivateKey() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException;
}
