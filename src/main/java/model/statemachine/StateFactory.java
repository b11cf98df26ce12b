/*
 * Runs one step of the state machine by building a fresh strategy for the given State around the
 * shared Game and executing it. Exceptions pass up to Game.run. Start, Duel and End set the next
 * state themselves. DISCONNECTED has no strategy and would raise CustomExceptions, but Game.run
 * stops looping before it can pass that state here.
 */
package model.statemachine;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import model.Game;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;

public class StateFactory {
    private final Game game;

    public StateFactory(Game game) {
        this.game = game;
    }

    public void doState(State state) throws CustomExceptions, NoSuchAlgorithmException, IOException, InvalidOp, IncompleteMessage, TimeOut {
        if(state == State.START) { // Fer un hello
            StateStrategy strategy = new Start(game);
            strategy.executeState();
        } else if(state == State.VERIFICATION) {
            StateStrategy strategy = new Verification(game);
            strategy.executeState();
        } else if(state == State.DUEL) {
            StateStrategy strategy = new Duel(game);
            strategy.executeState();
        } else if(state == State.END) {
            StateStrategy strategy = new End(game);
            strategy.executeState();
        }else{
            throw new CustomExceptions("UNKNOWN STATE");
        }
    }
}
