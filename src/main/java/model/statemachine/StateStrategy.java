/*
 * One state's behaviour: executeState runs that state's exchange with the peer and may throw any
 * of the failures that Game.run translates into an Error message or a local stop.
 */
package model.statemachine;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;

public interface StateStrategy {
    void executeState() throws CustomExceptions, NoSuchAlgorithmException, IOException, InvalidOp, IncompleteMessage, TimeOut;
}
