/*
 * Keeps an in-memory map from each key's eight-hex-digit hash to the key, filled once in the
 * constructor.
 */
package hu.renreno.djwt.keys.repo;

import hu.renreno.djwt.keys.pk.RSAPublicKeyExtra;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class MapBasedPublicKeyRepository implements PublicKeyRepository {
    private final Map<String, RSAPublicKey> publicKeyMap = new HashMap<>();

    public MapBasedPublicKeyRepository(RSAPublicKey... rsaPublicKey) {
        for (var key : rsaPublicKey) {
            // Two keys whose hashes collide share one entry, and the later argument wins.
            publicKeyMap.put(new RSAPublicKeyExtra(key).getKeyHash(), key);
        }
    }

    @Override
    public RSAPublicKey findPublicKey(String keyHash) {
        // An unknown or null hash returns null, which the verifier treats as a failed check.
        return publicKeyMap.get(keyHash);
    }
}
