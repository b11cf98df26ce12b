/*
 * Message with opcode 1. On the wire it is the name as a zero-ended string, then the id as a
 * 4-byte big-endian int, in that order.
 */
package utils.messages;

import java.io.IOException;

import utils.ComUtils;

/**
 * Carries the sender's name (getData) and id.
 */
public class Hello extends Message {
    public static final int OPCODE = 1;
    private final int id;

    public Hello(ComUtils comUtils, String name, int id) {
        super(comUtils, OPCODE, "HELLO", name);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    protected void writeFields() throws IOException {
        super.writeFields();
        comUtils.writeInt(id);
    }
}
