/*
 * Message with opcode 3 carrying the revealed secret as a zero-ended string.
 */
package utils.messages;

import utils.ComUtils;

public class Secret extends Message {
    public static final int OPCODE = 3;

    public Secret(ComUtils comUtils, String secret) {
        super(comUtils, OPCODE, "SECRET", secret);
    }
}
