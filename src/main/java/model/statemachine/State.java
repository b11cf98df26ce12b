/*
 * The states of the client loop. DISCONNECTED stops Game.run.
 */
package model.statemachine;

public enum State {
    START,
    VERIFICATION,
    DUEL,
    END,
    DISCONNECTED
}
