/*
 * Plays whole games through Client.main with System.in and System.out swapped, so every console
 * read is answered by a function of everything printed so far. One server process is launched from
 * stubs/Server.java on a free port before all tests and destroyed after them, and the full-match
 * tests play against it. The bad-peer tests open their own ServerSocket and script the other side
 * on a separate thread with ComUtils and the message classes. Checks run on the printed text, plus
 * the Controller's live game in the revenge test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controller.Controller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import model.Game;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import utils.ComUtils;
import utils.messages.Comeback;
import utils.messages.Error;
import utils.messages.Hash;
import utils.messages.Hello;
import utils.messages.Insult;
import utils.messages.Message;
import utils.messages.Secret;

/**
 * Whole games through Client.main: against the stand-in server in its own process, or against a
 * scripted peer for the bad-peer cases.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ClientTest {
    /**
     * Prompts are matched with endsWith, so each must be the last thing printed before the client
     * reads.
     */
    private static final String NOM = "Nom pirata? -> ";
    private static final String FINAL = "Escull una opció [1,2,3]: ";
    /**
     * Printed when the pool runs out; the server log must show it too.
     */
    private static final String EXHAURIT = "Has utilitzat tots els insults i comebacks disponibles";
    private static Process server;
    private static int port;
    /**
     * Receives the server's output and errors; waitForServer polls it.
     */
    private static File serverLog;

    @BeforeAll
    static void startServer() throws Exception {
        // Binding port 0 and closing it yields a free port number to pass to the server process.
        try(ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        serverLog = File.createTempFile("server", ".log");
        // Runs the test JVM's own java in single-file source mode. target/classes is on the
        // classpath so the server can use Controller, and the path is relative to the working
        // directory.
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        server = new ProcessBuilder(java, "-cp", "target/classes", "stubs/Server.java", String.valueOf(port))
            .redirectErrorStream(true).redirectOutput(serverLog).start();
        // Returns once the server has printed its listening line.
        waitForServer("escoltant");
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    private static void waitForServer(String text) throws Exception {
        // Polls every 100 ms at most 300 times, about 30 seconds. The assertion after the loop
        // fails the test if the text never appears.
        for(int i = 0; i < 300 && !new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.ISO_8859_1).contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(serverLog.toPath()), StandardCharsets.ISO_8859_1).contains(text));
    }

    /**
     * Runs Client.main; the console answers each prompt with respon(everything printed so far).
     */
    private static String client(int port, String mode, Function<String, String> respon) throws Exception {
        // Collects all client output; the fake console hands it to respon as the text so far.
        ByteArrayOutputStream sortida = new ByteArrayOutputStream();
        PrintStream out = System.out;
        InputStream in = System.in;
        // Autoflush makes each print reach sortida before the client blocks on input.
        System.setOut(new PrintStream(sortida, true, StandardCharsets.UTF_8));
        // Fake console that asks respon for a new line only when the previous one is used up. At
        // that moment the output ends with the prompt being answered.
        System.setIn(new InputStream() {
            private byte[] linia = new byte[0];
            private int pos;

            @Override
            public int read(byte[] b, int off, int len) {
                if(pos == linia.length) {
                    linia = (respon.apply(sortida.toString(StandardCharsets.UTF_8)) + "\n").getBytes(StandardCharsets.UTF_8);
                    pos = 0;
                }
                // Never returns past the current line's end, so a buffered reader cannot pull the
                // next answer early.
                int n = Math.min(len, linia.length - pos);
                System.arraycopy(linia, pos, b, off, n);
                pos += n;
                return n;
            }

            @Override
            public int read() {
                byte[] b = new byte[1];
                read(b, 0, 1);
                return b[0] & 0xff;
            }
        });
        // Restores the real streams even when main throws, so later tests print normally.
        try {
            Client.main(new String[]{"localhost", String.valueOf(port), mode});
        }finally {
            System.setOut(out);
            System.setIn(in);
        }
        return sortida.toString(StandardCharsets.UTF_8);
    }

    /**
     * Script for the other end of the socket, given a ComUtils on the accepted connection.
     */
    private interface Peer {
        void play(ComUtils comUtils) throws Exception;
    }

    /**
     * A mode 1 client against a scripted peer; the peer's own assertions fail the test too.
     */
    private static String contra(Peer peer) throws Exception {
        try(ServerSocket serverSocket = new ServerSocket(0)) {
            // The peer runs on another thread because client blocks this one until the game ends.
            // Exceptions are wrapped so the future completes exceptionally.
            CompletableFuture<Void> peerDone = CompletableFuture.runAsync(() -> {
                try(Socket socket = serverSocket.accept()) {
                    // A 10-second read timeout stops a peer waiting for a message the client never
                    // sends.
                    socket.setSoTimeout(10000);
                    peer.play(new ComUtils(socket));
                }catch(Exception e) {
                    throw new CompletionException(e);
                }
            });
            // Mode 1 plays automatically; any console read gets an empty line.
            String out = client(serverSocket.getLocalPort(), "1", text -> "");
            // Waits up to 10 seconds. A peer assertion failure or error is rethrown by get and
            // fails the test.
            peerDone.get(10, TimeUnit.SECONDS);
            return out;
        }
    }

    /**
     * The peer's side after the client's Hello: Hello with id 0, a Hash of committed, then the
     * revealed Secret. Returns the client's Secret.
     */
    private static Secret answerHello(ComUtils comUtils, String committed, String revealed) throws Exception {
        // The peer's id is 0, so the client's id compared with 0 decides who is lower.
        new Hello(comUtils, "Peer", 0).writeMessage();
        // Skips the client's Hash; its commitment is not checked here.
        Message.readMessage(comUtils);
        new Hash(comUtils, committed).writeMessage();
        // The client reveals its Secret after receiving the peer's Hash, before the peer reveals.
        Secret secret = (Secret) Message.readMessage(comUtils);
        // A revealed value differing from committed makes the client's hash check fail.
        new Secret(comUtils, revealed).writeMessage();
        return secret;
    }

    @Test
    void manualMatchEndsInWinOrDefeat() throws Exception {
        // The name is not ISO-8859-1 encodable, the final prompt gets 3, and every other prompt
        // gets 99. The test expects the client named Client, a read-error message and a finished
        // match.
        String out = client(port, "0", text -> text.endsWith(NOM) ? "Pirata 海賊" : text.endsWith(FINAL) ? "3" : "99");
        assertTrue(out.contains("Perfecte Client"));
        // Together with the Duel 3 check, shows the match reached a third duel.
        assertTrue(out.contains("Duel 1: Assalt 1 ["));
        assertTrue(out.contains("Error durant la lectura, enviant"));
        assertTrue(out.contains("Has guanyat la batalla d'insults!") || out.contains("Game over, has perdut la batalla"));
        assertTrue(out.contains("Duel 3: Assalt 2 ["));
        assertFalse(out.contains("SOBTADA"));
    }

    @Test
    void autoPlaysMatchAfterMatchUntilThePoolRunsOut() throws Exception {
        // Mode 1 plays match after match against the server until the pool runs out.
        String out = client(port, "1", text -> "");
        assertTrue(out.contains("Enviant insult: ") && out.contains("Comeback rebut: "));
        // n occurrences of the separators split the text into n+1 pieces, so this counts 8
        // finished matches. That is 16 pairs at two per match.
        assertEquals(8, out.split("Felicitats Client|Game over").length - 1);
        assertTrue(out.contains("-----> " + EXHAURIT + " <-----"));
        // The server must report exhaustion too, so both ends stopped for the same reason.
        waitForServer(EXHAURIT);
    }

    @Test
    void revengeKeepsTheListsAndNewGameResetsThem() throws Exception {
        // Answers to the end-of-match prompts in order. The test checks that all three are
        // consumed.
        Deque<String> decisions = new ArrayDeque<>(List.of("1", "2", "3"));
        List<String> vist = new ArrayList<>();
        String out = client(port, "0", new Function<>() {
            private String decisio;
            private List<String> comebacks;

            @Override
            public String apply(String text) {
                if(text.endsWith(NOM)) {
                    return "Pirata";
                }
                // Reads live state through the Controller singleton, which the client runs in this
                // same JVM.
                Game game = Controller.getInstance().getGame();
                List<String> ara = game.getPlayer().getLlistaComebacks();
                if(text.endsWith(FINAL)) {
                    // Snapshot of the comebacks held when the match ended, before the decision
                    // acts.
                    comebacks = new ArrayList<>(ara);
                    decisio = decisions.poll();
                    return decisio;
                }
                // Each record holds the decision, the insults left in the pool, whether the old
                // comebacks are all kept, and whether exactly two are held.
                if(decisio != null) {
                    // At the first prompt after a decision: pool left, earlier comebacks kept, only the 2 dealt
                    vist.add(decisio + " " + game.getInsultsList().getInsults().size() + " " + ara.containsAll(comebacks) + " " + (ara.size() == 2));
                    decisio = null;
                }
                return "1";
            }
        });
        // 16 pairs minus two per match: after revenge two matches leave 12 and old comebacks stay.
        // A new game starts from 16 again, so one match leaves 14, with only its two comebacks.
        assertEquals(List.of("1 12 true false", "2 14 false true"), vist);
        assertTrue(decisions.isEmpty());
        // Revenge keeps the player; the new game after it starts with a new one, named again
        assertEquals(2, out.split("Perfecte Pirata").length - 1);
        assertFalse(out.contains("SOBTADA"));
    }

    @Test
    void badMessagesGetAnErrorBack() throws Exception {
        // Ignores the client's Hello and sends an Insult where none is expected, which must be
        // answered with an Error.
        String out = contra(comUtils -> {
            Message.readMessage(comUtils);
            new Insult(comUtils, "Tu loro habla mejor que tú.").writeMessage();
            assertInstanceOf(Error.class, Message.readMessage(comUtils));
        });
        // The client prints the unexpected message as type, opcode and text.
        assertTrue(out.contains("(INSULT) 4 Tu loro habla mejor que tú."));

        out = contra(comUtils -> {
            Hello hello = (Hello) Message.readMessage(comUtils);
            // Committing to and revealing 7 passes the hash check, so play starts.
            Secret secret = answerHello(comUtils, "7", "7");
            // Verification's rule: on an even sum the lower id insults first
            if(((Integer.parseInt(secret.getData()) + 7) % 2 == 0) == (hello.getId() < 0)) {
                Message.readMessage(comUtils);
                new Comeback(comUtils, "Fora del joc").writeMessage();
            }else {
                new Insult(comUtils, "Fora del joc").writeMessage();
            }
            assertInstanceOf(Error.class, Message.readMessage(comUtils));
        });
        // A wrong text of the right type is reported with its content, here Fora del joc.
        assertTrue(out.contains("El missatge no era l'esperat o estava incomplet:"));
        assertTrue(out.contains(" Fora del joc"));
    }

    @Test
    void wrongSecretOrClosedPeerStopsTheGame() throws Exception {
        String out = contra(comUtils -> {
            Message.readMessage(comUtils);
            // Commits to 1 but reveals 2, so the client's hash check fails.
            answerHello(comUtils, "1", "2");
        });
        assertTrue(out.contains("-----> HASH MATCHING ERROR. <-----"));

        // Reads the Hello and closes, so the client's next read hits end of stream.
        out = contra(Message::readMessage);
        assertTrue(out.contains("-----> Player Desconnectat: "));
    }

    @Test
    void invalidModePlaysNoGame() throws Exception {
        try(ServerSocket serverSocket = new ServerSocket(0)) {
            // The connection completes through the listen backlog without accept. Mode 7 must be
            // refused before Hola! is printed.
            String out = client(serverSocket.getLocalPort(), "7", text -> "");
            assertTrue(out.contains("-----> NOT VALID MODE 7 <-----"));
            assertFalse(out.contains("Hola!"));
        }
    }
}
