package utils.exceptions;

import utils.messages.Message;

/**
 * A message of a type that was not expected, or an unknown opcode. getMessage() is the text sent
 * to the peer in the ERROR message.
 */
public class InvalidOp extends Exception {
    private final Message missatge;

    public InvalidOp(Message missatge) {
        super("Mensaje inesperado: " + missatge.getType());
        this.missatge = missatge;
    }

    public InvalidOp(String error) {
        super(error);
        this.missatge = null;
    }

    /**
     * The unexpected message, or null when the opcode was unknown.
     */
    public Message getMissatge() {
        return missatge;
    }

    public String getError() {
        return getMessage();
    }
}
