/*
 * Applies the end-of-game choice made by the move strategy. 0 starts a rematch (payback) that
 * keeps the player and its learned lists but zeroes the duel counts. 1 starts over with a new
 * insult list and, through Start, a new player. 2 disconnects, and any other value raises
 * CustomExceptions. Auto always answers 0.
 */
package model.statemachine;

import model.Game;

import utils.exceptions.CustomExceptions;

public class End implements StateStrategy {
    private final int PAYBACK = 0;
    private final int NEWGAME = 1;
    private final int DISCONNECT = 2;
    private final Game game;

    public End(Game game){
        this.game = game;
    }

    @Override
    public void executeState() throws CustomExceptions {
        int decision = game.getPlayMode().endGameDecision();
        // On payback Start still deals two more pairs to the kept player, so the hands grow with
        // each rematch.
        if(decision == PAYBACK) { // Payback
            game.getPlayer().resetDuels();
            game.setPayback(true);
            game.setState(State.START); // Torna a START, on restarts the challenge reusing old names and resetting duels
        }else if(decision == NEWGAME) { // New Game
            // The payback flag must be cleared, or Start would reuse the old player with its
            // just-emptied lists.
            game.resetInsults();
            game.setPayback(false);
            game.setState(State.START);
        }else if(decision == DISCONNECT) {
            game.setState(State.DISCONNECTED);
        }else{
            throw new CustomExceptions("Unknown endgame decision");
        }
    }
}
