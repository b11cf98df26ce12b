/*
 * Checks that TimeOutHandler.readMessage throws TimeOut while the peer stays silent, and
 * CustomExceptions once the peer has closed its end.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import utils.ComUtils;
import utils.exceptions.CustomExceptions;
import utils.exceptions.TimeOut;

class TimeOutHandlerTest {

    @Test
    void silentPeerTimesOutAndClosedPeerDisconnects() throws Exception {
        try(ServerSocket server = new ServerSocket(0); Socket a = new Socket("localhost", server.getLocalPort()); Socket b = server.accept()) {
            ComUtils comUtils = new ComUtils(b);
            TimeOutHandler handler = new TimeOutHandler();
            assertThrows(TimeOut.class, () -> handler.readMessage(comUtils, 300, 100));
            // Closing a makes b's next read find end of stream instead of waiting.
            a.close();
            assertThrows(CustomExceptions.class, () -> handler.readMessage(comUtils, 300, 100));
        }
    }
}
