/*
 * Reads and writes one message: each subclass fixes an opcode and a type name. readMessage maps
 * the next opcode byte to its subclass and reads that type's fields. writeMessage sends opcode,
 * fields and a flush together. The ComUtils held is where a read message came from and where it is
 * written to.
 */
package utils.messages;

import java.io.IOException;

import utils.ComUtils;
import utils.exceptions.InvalidOp;

/**
 * One protocol message: an opcode byte followed by its fields. Text messages carry one string.
 */
public abstract class Message {
    protected final ComUtils comUtils;
    private final int opCode;
    private final String type;
    private final String data;

    protected Message(ComUtils comUtils, int opCode, String type, String data) {
        this.comUtils = comUtils;
        this.opCode = opCode;
        this.type = type;
        this.data = data;
    }

    /**
     * Blocks until a whole message has been read.
     */
    public static Message readMessage(ComUtils comUtils) throws IOException, InvalidOp {
        // readByte is unsigned, so the opcode is 0..255. A closed stream ends here as
        // EOFException.
        int opCode = comUtils.readByte();
        switch(opCode) {
            case Hello.OPCODE:
                // Java evaluates arguments left to right, so the name is read before the id,
                // matching Hello.writeFields.
                return new Hello(comUtils, comUtils.readString(), comUtils.readInt());
            case Hash.OPCODE:
                return new Hash(comUtils, comUtils.readBytes(Hash.SIZE));
            case Secret.OPCODE:
                return new Secret(comUtils, comUtils.readString());
            case Insult.OPCODE:
                return new Insult(comUtils, comUtils.readString());
            case Comeback.OPCODE:
                return new Comeback(comUtils, comUtils.readString());
            case Shout.OPCODE:
                return new Shout(comUtils, comUtils.readString());
            case Error.OPCODE:
                return new Error(comUtils, comUtils.readString());
            default:
                // Only the opcode byte has been consumed; any bytes following it stay in the
                // stream.
                throw new InvalidOp("Código de operación desconocido: " + opCode);
        }
    }

    /**
     * A failed write is only reported; the next read finds the lost connection.
     */
    public void writeMessage() {
        try {
            comUtils.writeByte(opCode);
            writeFields();
            // ComUtils buffers writes, so without this flush the peer might never receive the
            // message.
            comUtils.flush();
        }catch(IOException e) {
            System.out.println("No s'ha pogut enviar " + type + ": " + e.getMessage());
        }
    }

    protected void writeFields() throws IOException {
        comUtils.writeString(data);
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public int getOPCode() {
        return opCode;
    }
}
