package utils.exceptions;

import utils.messages.Message;

/**
 * A message of the expected type whose content is wrong (unknown insult or comeback, wrong shout).
 */
public class IncompleteMessage extends Exception {
    private final Message missatge;

    public IncompleteMessage(Message missatge) {
        super("Mensaje incorrecto: " + missatge.getType() + " " + missatge.getData());
        this.missatge = missatge;
    }

    public Message getMissatge() {
        return missatge;
    }
}
