package utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads and writes the protocol's fields on the socket: bytes, big-endian ints, fixed-size byte
 * arrays and ISO-8859-1 strings ended by a zero byte. A read on a closed connection throws
 * EOFException; one past the socket's timeout throws SocketTimeoutException. Writes are buffered
 * until flush.
 */
public class ComUtils {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public ComUtils(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public Socket getSocket() {
        return socket;
    }

    public boolean isValidIso(String text) {
        return StandardCharsets.ISO_8859_1.newEncoder().canEncode(text);
    }

    /**
     * SHA-256 of the text, 32 bytes.
     */
    public byte[] generate_hash(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.ISO_8859_1));
        }catch(NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public int readByte() throws IOException {
        return in.readUnsignedByte();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public byte[] readBytes(int size) throws IOException {
        byte[] bytes = new byte[size];
        in.readFully(bytes);
        return bytes;
    }

    public String readString() throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int b;
        while((b = in.readUnsignedByte()) != 0) {
            text.write(b);
        }
        return text.toString(StandardCharsets.ISO_8859_1);
    }

    public void writeByte(int b) throws IOException {
        out.writeByte(b);
    }

    public void writeInt(int i) throws IOException {
        out.writeInt(i);
    }

    public void writeBytes(byte[] bytes) throws IOException {
        out.write(bytes);
    }

    public void writeString(String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.writeByte(0);
    }

    public void flush() throws IOException {
        out.flush();
    }
}
