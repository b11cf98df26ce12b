/*
 * Turns the mode number into a move strategy: 0 gives the interactive Manual, 1 the automatic
 * Auto, and any other value raises CustomExceptions.
 */
package model;

import utils.exceptions.CustomExceptions;

public class DecisionFactory {
    private final int mode;
    private final Game game;

    public DecisionFactory(int mode, Game game) {
        this.mode = mode;
        this.game = game;
    }

    public DecisionMaking getDecision() throws CustomExceptions {
        if(mode == 0) {
            return new Manual(game);
        }else if(mode == 1) {
            return new Auto(game);
        }else {
            throw new CustomExceptions("NOT VALID MODE " + mode);
        }
    }
}
