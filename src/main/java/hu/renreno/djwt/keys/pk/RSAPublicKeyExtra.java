/*
 * Wraps an RSA public key, passing every RSAPublicKey method through to it, and adds a short key
 * id derived from its encoded form. It can also load the key from an X.509 certificate file. The
 * signer and the repository compute the id the same way, so a token's kid finds its verification
 * key.
 */
package hu.renreno.djwt.keys.pk;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

public class RSAPublicKeyExtra implements RSAPublicKey {

    private final RSAPublicKey baseKey;

    public RSAPublicKeyExtra(RSAPublicKey baseKey) {

        this.baseKey = baseKey;
    }

    public static RSAPublicKeyExtra load( File file ) throws IOException, CertificateException {

        // The file must hold one certificate in DER or PEM form; a non-RSA key makes the cast
        // throw ClassCastException.
        try (FileInputStream is = new FileInputStream(file)) {
            CertificateFactory fact = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) fact.generateCertificate(is);
            PublicKey publicKey = cer.getPublicKey();
            return new RSAPublicKeyExtra((RSAPublicKey) publicKey);
        }
    }

    // Key id: the first eight hex digits of the SHA-512 hash of the encoded key.
    @SneakyThrows
    public String getKeyHash() {
        // SHA-512 is a required algorithm on Java platforms, so the checked exception rethrown
        // here is not expected in practice.
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        byte[] messageDigest = md.digest(baseKey.getEncoded());
        // Signum 1 makes the 64 digest bytes a non-negative number, so toString gives hex without
        // a minus sign.
        BigInteger no = new BigInteger( 1, messageDigest );
        String hashtext = no.toString( 16 );
        // toString drops leading zeros, and padding to 128 digits (64 bytes times two) puts them
        // back. For example, a digest starting 0x0a gives "0a..." rather than "a...", so the first
        // eight digits stay aligned.
        while ( hashtext.length() < 128 ) {
            hashtext = "0" + hashtext;
        }
        return hashtext.substring( 0, 8 );
    }


    @Override
    public BigInteger getPublicExponent() {
        return baseKey.getPublicExponent();
    }

    @Override
    public String getAlgorithm() {
        return baseKey.getAlgorithm();
    }

    @Override
    public String getFormat() {
        return baseKey.getFormat();
    }

    @Override
    public byte[] getEncoded() {
        return baseKey.getEncoded();
    }

    @Override
    public BigInteger getModulus() {
        return baseKey.getModulus();
    }
}
