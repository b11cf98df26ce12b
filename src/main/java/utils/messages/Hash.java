/*
 * Message with opcode 2 whose only field is a 32-byte digest, written raw without terminator. The
 * String constructor hashes through ComUtils.generate_hash, and the byte[] one wraps digests read
 * off the wire.
 */
package utils.messages;

import java.io.IOException;

import utils.ComUtils;

/**
 * Commitment to a secret: carries only the SHA-256 of the secret.
 */
public class Hash extends Message {
    public static final int OPCODE = 2;
    public static final int SIZE = 32;
    private final byte[] hash;

    public Hash(ComUtils comUtils, String secret) {
        this(comUtils, comUtils.generate_hash(secret));
    }

    public Hash(ComUtils comUtils, byte[] hash) {
        super(comUtils, OPCODE, "HASH", null);
        this.hash = hash;
    }

    public byte[] getHash() {
        return hash;
    }

    /**
     * Replaces the inherited string write, since data is null here and only the digest goes out.
     */
    @Override
    protected void writeFields() throws IOException {
        comUtils.writeBytes(hash);
    }
}
