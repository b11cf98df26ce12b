/*
 * Sends every message type across a real loopback socket pair and reads it back, comparing class,
 * opcode and text. It then checks the fields the text leaves out, Hello's id and Hash's bytes.
 * Finally an unknown opcode must raise InvalidOp.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import utils.exceptions.InvalidOp;
import utils.messages.Comeback;
import utils.messages.Error;
import utils.messages.Hash;
import utils.messages.Hello;
import utils.messages.Insult;
import utils.messages.Message;
import utils.messages.Secret;
import utils.messages.Shout;

class MessageTest {

    @Test
    void everyTypeCrossesTheSocketAndUnknownOpcodeIsRejected() throws Exception {
        // a and b are the two ends of one connection: out writes on a, in reads on b.
        try(ServerSocket server = new ServerSocket(0); Socket a = new Socket("localhost", server.getLocalPort()); Socket b = server.accept()) {
            ComUtils out = new ComUtils(a);
            ComUtils in = new ComUtils(b);
            // Accented ISO-8859-1 characters, inverted marks and a negative id test the string
            // encoding and the signed int.
            Message[] sent = {new Hello(out, "Pirata", -42), new Hash(out, "-123"), new Secret(out, "-123"),
                new Insult(out, "Tu loro habla mejor que tú."), new Comeback(out, "¡Ay!"),
                new Shout(out, "¡He ganado, Mélée!"), new Error(out, "Mensaje inesperado")};
            for(Message msg : sent) {
                msg.writeMessage();
                Message read = Message.readMessage(in);
                assertEquals(msg.getClass(), read.getClass());
                assertEquals(msg.getOPCode(), read.getOPCode());
                // Hash carries null data on both sides, so its bytes are checked separately below.
                assertEquals(msg.getData(), read.getData());
            }
            new Hello(out, "Pirata", -42).writeMessage();
            assertEquals(-42, ((Hello) Message.readMessage(in)).getId());
            new Hash(out, "-123").writeMessage();
            // The received digest must equal a fresh SHA-256 of the same text.
            assertArrayEquals(in.generate_hash("-123"), ((Hash) Message.readMessage(in)).getHash());

            // A raw byte 99 that no case in readMessage handles.
            a.getOutputStream().write(99);
            assertThrows(InvalidOp.class, () -> Message.readMessage(in));
        }
    }
}
