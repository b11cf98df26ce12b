/*
 * Settles which player moves first through a commit-and-reveal exchange. The player sends a Hash
 * built from its own secret and waits for the opponent's Hash. It then sends its Secret and waits
 * for the opponent's Secret. The opponent's revealed secret is hashed locally through the game's
 * ComUtils and must match the hash received earlier, or the state throws. On a match, the parity
 * of the two secrets' sum and the two player IDs decide the first mover, and the game moves to
 * DUEL.
 */
package model.statemachine;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import model.Game;
import model.Player;

import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Hash;
import utils.messages.Message;
import utils.messages.Secret;

public class Verification implements StateStrategy {

    private final Game game;

    public Verification(Game game) {
        this.game = game;
    }

    @Override
    public void executeState() throws CustomExceptions, NoSuchAlgorithmException, InvalidOp, TimeOut {

        Player p = game.getPlayer();

        // Hashes are swapped before any secret is sent, so each side commits to its value before
        // it sees the other's.
        Hash hashReply = processHash(p);

        byte[] hashContrincant = hashReply.getHash();

        Secret secretReply = processSecret(p);

        byte[] hashGenerat = game.getComUtils().generate_hash(secretReply.getData());

        // Both secrets must be numeric text, since Integer.parseInt on either one throws an
        // unchecked NumberFormatException.
        if (Arrays.equals(hashContrincant, hashGenerat)) {

            // Even sum of secrets: lower ID starts; odd sum: higher ID starts
            int sumaSecrets = Integer.parseInt(p.getSecret()) + Integer.parseInt(secretReply.getData());
            // Example: secrets 3 and 5 sum to 8, which is even, so the lower ID starts. Secrets 3
            // and 4 sum to 7, which is odd, so the higher ID starts. Both sides get the same sum
            // and see the ID comparison mirrored, so exactly one of them sets first to true.
            if (sumaSecrets % 2 == 0) {
                if (p.getId() < p.getIdContrincant())
                    p.setFirst(true);
                else if (p.getId() > p.getIdContrincant())
                    p.setFirst(false);
                else
                    throw new CustomExceptions("Both players have same ID");
            } else {
                if (p.getId() < p.getIdContrincant())
                    p.setFirst(false);
                else if (p.getId() > p.getIdContrincant())
                    p.setFirst(true);
                else
                    throw new CustomExceptions("Both players have same ID");
            }

            game.setState(State.DUEL);
        } else {
            throw new CustomExceptions("HASH MATCHING ERROR.");
        }

    }

    private Hash processHash(Player p) throws InvalidOp, TimeOut, CustomExceptions {
        Message hashMSG = new Hash(game.getComUtils(), p.getSecret());
        hashMSG.writeMessage();

        // Any reply that is not a Hash ends the state with an InvalidOp that carries the reply.
        Message reply = game.getTimeout().readMessage(game.getComUtils(), 60000, 10000);

        if (reply instanceof Hash) {
            return (Hash) reply;
        } else {
            throw new InvalidOp(reply);
        }
    }

    private Secret processSecret(Player p) throws InvalidOp, TimeOut, CustomExceptions {
        Message secretMSG = new Secret(game.getComUtils(), p.getSecret());
        secretMSG.writeMessage();

        Message reply = game.getTimeout().readMessage(game.getComUtils(), 60000, 10000);

        if (reply instanceof Secret) {
            return (Secret) reply;
        } else {
            throw new InvalidOp(reply);
        }
    }

}
