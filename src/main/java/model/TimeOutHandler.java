/*
 * Reads one message from the peer, waiting for it in slices. Each read uses interval as the socket
 * timeout, and each timeout retries recursively with the elapsed count raised by interval until it
 * reaches maxTime, at which point TimeOut is thrown. For example, with 120000 and 10000 the first
 * read times out and the elapsed count starts at 10000. Retries follow at 10000 through 110000,
 * which is 12 reads in all (about 120 s) before the count hits 120000 and TimeOut is thrown. A
 * closed socket or any other IO failure becomes CustomExceptions instead.
 */
package model;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import utils.ComUtils;
import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Message;

public class TimeOutHandler {
    public Message readMessage(ComUtils comUtils, int maxTime, int interval) throws InvalidOp, CustomExceptions, TimeOut {
        Message reply;
        try {
            setTimeout(comUtils, interval);
            reply = Message.readMessage(comUtils);
        }catch(SocketTimeoutException e) {
            // The starting elapsed value is read back from the socket, so it equals the interval
            // that was just set.
            reply = handleTimeout(comUtils, getTimeout(comUtils), maxTime, interval);
        }
        catch(IOException e) {
            throw new CustomExceptions("Player Desconnectat: " + e.getMessage());
        }
        return reply;
    }

    private Message handleTimeout(ComUtils comUtils, int time, int maxTime, int interval) throws InvalidOp, CustomExceptions, TimeOut {
        Message reply;
        // A closed socket stops the retries at once and does not wait out maxTime.
        if(comUtils.getSocket().isClosed()) {
            throw new CustomExceptions("Disconnected from Server. STOPPING");
        }
        // Each retry adds one stack frame, so the recursion depth grows with maxTime / interval.
        if(time < maxTime) {
            try {
                setTimeout(comUtils, interval);
                reply = Message.readMessage(comUtils);
            }catch(SocketTimeoutException e) {
                System.out.println("Waiting for reply....");
                reply = handleTimeout(comUtils, time+interval, maxTime, interval);
            }catch(IOException e) {
                throw new CustomExceptions(e.getMessage() + " ( = Disconnected from Server");
            }
        }else {
            throw new TimeOut();
        }
        return reply;
    }

    /**
     * Any SocketException from the timeout calls becomes CustomExceptions, which Game.run treats
     * as a local stop with no Error message sent.
     */
    public int getTimeout(ComUtils comUtils) throws CustomExceptions {
        try {
            return comUtils.getSocket().getSoTimeout();
        } catch (SocketException e) {
            throw new CustomExceptions("TCP error. STOPPING");
        }
    }

    public void setTimeout(ComUtils comUtils, int timeout) throws CustomExceptions {
        try {
            comUtils.getSocket().setSoTimeout(timeout);
        } catch (SocketException e) {
            throw new CustomExceptions("TCP error. STOPPING");
        }
    }
}
