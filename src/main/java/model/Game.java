/*
 * Holds the session state shared by every state strategy: the current State, the Player, the
 * game's insult list, the move strategy, the timeout handler and the payback flag. run keeps
 * handing the current state to StateFactory until some step sets DISCONNECTED, and each strategy
 * moves the game on through setState. Failures end the loop in one of two ways. Protocol faults
 * (IncompleteMessage, InvalidOp, TimeOut) first send an Error message to the peer. IO,
 * CustomExceptions and NoSuchAlgorithmException are only shown locally.
 */
package model;

import controller.Controller;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import model.statemachine.State;
import model.statemachine.StateFactory;

import utils.ComUtils;
import utils.InsultList;
import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Message;

public class Game {
    private final ComUtils comUtils;
    private State state;
    private Player player;
    private final StateFactory stateFactory;
    private DecisionMaking playMode;
    private InsultList insults;
    private final TimeOutHandler timeout;
    /**
     * Set true by End for a payback so that Start reuses the current Player and does not create a
     * new one.
     */
    boolean payback;

    public Game(ComUtils comUtils, int mode) {
        this.comUtils = comUtils;
        this.state = State.START;
        this.stateFactory = new StateFactory(this);
        insults = new InsultList();
        payback = false;
        timeout = new TimeOutHandler();
        try {
            DecisionFactory decisionfactory = new DecisionFactory(mode, this);
            playMode = decisionfactory.getDecision();
        } catch (CustomExceptions e) {
            // With an unknown mode the state becomes DISCONNECTED, so run skips both the welcome
            // and the loop.
            Controller.getInstance().getView().displayError(e.getMessage());
            state = State.DISCONNECTED;
        }
    }

    public void run() {
        if(state == State.START) {
            Controller.getInstance().getView().displayWelcome();
        }
        while(state != State.DISCONNECTED) {
            try {
                stateFactory.doState(state);
            } catch (CustomExceptions | NoSuchAlgorithmException e) {
                Controller.getInstance().getView().displayError(e.getMessage());
                state = State.DISCONNECTED;
            }catch(IOException e) {
                Controller.getInstance().getView().display("Client desconnectat (" + e.getMessage() + ")");
                state = State.DISCONNECTED;
            }catch(IncompleteMessage e) {
                // This handler sends the error to the peer before showing it, while the InvalidOp
                // and TimeOut handlers show first and then send.
                sendErrorMsg(e.getMessage());
                Controller.getInstance().getView().displayError(e.getMissatge());
            }catch(InvalidOp e) {
                // An InvalidOp may carry no missatge, and then its error text is shown instead.
                if(e.getMissatge()!=null) {
                    Controller.getInstance().getView().displayError(e.getMissatge());
                }else {
                    Controller.getInstance().getView().displayError(e.getError());
                }
                sendErrorMsg(e.getMessage());
            }catch(TimeOut e) {
                Controller.getInstance().getView().displayError("El servidor porta molt temps sense respondre");
                sendErrorMsg(e.getMessage());
            }
        }
    }

    /**
     * Every caller of this method ends the session, since the state is forced to DISCONNECTED
     * after the Error message is written.
     */
    private void sendErrorMsg(String error) {
        Message msg = new utils.messages.Error(comUtils, error);
        msg.writeMessage();
        state = State.DISCONNECTED;
    }

    /**
     * A fresh InsultList replaces the one Start has been taking pairs from, and the player's
     * learned lists and duel counts are cleared too. A player must already exist.
     */
    public void resetInsults() {
        insults = new InsultList();
        player.resetInsults();
    }

    public TimeOutHandler getTimeout() {
        return timeout;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public DecisionMaking getPlayMode() {
        return this.playMode;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public ComUtils getComUtils() {
        return comUtils;
    }

    public InsultList getInsultsList() {
        return insults;
    }

    public boolean isPayBack() { return payback; }

    public void setPayback(boolean payback) {
        this.payback = payback;
    }
}
