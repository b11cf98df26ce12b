/*
 * Strategy the game asks for the name, the insults, the comebacks and the end-of-game choice.
 */
package model;

import utils.exceptions.CustomExceptions;

public interface DecisionMaking {
    String getName();
    String decideInsult();
    String decideComeback(String insult) throws CustomExceptions;
    int endGameDecision();
}
