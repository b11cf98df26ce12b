/*
 * Message with opcode 7 carrying the error text as a zero-ended string.
 */
package utils.messages;

import utils.ComUtils;

public class Error extends Message {
    public static final int OPCODE = 7;

    public Error(ComUtils comUtils, String error) {
        super(comUtils, OPCODE, "ERROR", error);
    }
}
