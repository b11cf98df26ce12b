/*
 * Message with opcode 4 carrying one insult as a zero-ended string.
 */
package utils.messages;

import utils.ComUtils;

public class Insult extends Message {
    public static final int OPCODE = 4;

    public Insult(ComUtils comUtils, String insult) {
        super(comUtils, OPCODE, "INSULT", insult);
    }
}
