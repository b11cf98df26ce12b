/*
 * Message with opcode 6 carrying the shout text as a zero-ended string.
 */
package utils.messages;

import utils.ComUtils;

public class Shout extends Message {
    public static final int OPCODE = 6;

    public Shout(ComUtils comUtils, String shout) {
        super(comUtils, OPCODE, "SHOUT", shout);
    }
}
