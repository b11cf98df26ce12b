/*
 * Message with opcode 5 carrying one comeback as a zero-ended string.
 */
package utils.messages;

import utils.ComUtils;

public class Comeback extends Message {
    public static final int OPCODE = 5;

    public Comeback(ComUtils comUtils, String comeback) {
        super(comUtils, OPCODE, "COMEBACK", comeback);
    }
}
