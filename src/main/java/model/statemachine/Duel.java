/*
 * Plays one duel against the peer, made of rounds that end when one side reaches two round wins.
 * It then exchanges the closing Shout messages and picks the next state. In each round the side
 * marked first sends an Insult and waits for a Comeback, while the other waits for an Insult and
 * answers it. The correct comeback wins the round for the defender, who then insults next, and
 * otherwise the insulter wins and keeps the turn. An insult or comeback the player lacks is
 * learned if the game's insult list still holds it, and otherwise the message is rejected as
 * incomplete.
 */
package model.statemachine;

import controller.Controller;

import model.Game;
import model.Player;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Comeback;
import utils.messages.Insult;
import utils.messages.Message;
import utils.messages.Shout;

public class Duel implements StateStrategy{
    private final Game game;
    public Duel(Game game) {
        this.game = game;
    }

    @Override
    public void executeState() throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        // wins and defeats count rounds in this duel only. The duel totals are read once for
        // display and are not refreshed when playerWin or enemyWin changes them.
        int wins = 0;
        int defeats = 0;
        int[] resultat;
        int duelsGuanyats = game.getPlayer().getDuelsGuanyats();
        int duelsPerduts = game.getPlayer().getDuelsPerduts();

        Controller.getInstance().getView().displayPuntuacio(wins, defeats, duelsGuanyats, duelsPerduts);

        // Each round adds exactly one to one counter, so the loop stops at exactly 2. For example,
        // from 1-1 a won round gives 2-1.
        while(wins < 2 && defeats < 2) {
            if(game.getPlayer().isFirst()) {
                resultat = jugarPrimer(wins, defeats);
            }else{
                resultat = jugarSegon(wins, defeats);
            }
            // The round helpers return the updated pair because the ints are passed by value.
            wins = resultat[0];
            defeats = resultat[1];
            Controller.getInstance().getView().displayPuntuacio(wins, defeats, duelsGuanyats, duelsPerduts);
        }
        if(wins == 2) {
            playerWin();
        }else if(defeats == 2) {
            enemyWin();
        }
    }

    private int[] jugarPrimer(int wins, int defeats) throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        // Send insult
        Message msg = new Insult(game.getComUtils(), game.getPlayMode().decideInsult());
        msg.writeMessage();
        // Reading comeback
        Message received = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);
        if(received instanceof Comeback) {
            String comeback = received.getData();
            Controller.getInstance().getView().display("Comeback rebut: " + comeback);
            // A comeback the player lacks is accepted only if the game's insult list still holds
            // it, and Start removes pairs from that list as it deals them.
            if (!game.getPlayer().getLlistaComebacks().contains(comeback)) { // Comeback no conegut
                if (game.getInsultsList().getComebacks().contains(comeback)) {
                    game.getPlayer().getLlistaComebacks().add(comeback);
                } else {
                    throw new IncompleteMessage(received);
                }
            }
            // Compare comebacks
            String expectedComeback = game.getInsultsList().getResponse(msg.getData());
            // A matching comeback means the peer defended, so the round is lost and the next
            // insult goes to the peer. A wrong one wins the round and keeps the turn.
            if(expectedComeback.equals(received.getData())) {
                defeats +=1;
                game.getPlayer().setFirst(false);
            }else {
                wins += 1;
            }
        }else{
            throw new InvalidOp(received);
        }
        return new int[]{wins, defeats};
    }

    private int[] jugarSegon(int wins, int defeats) throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        // Reading insult
        Message received = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);

        if(received instanceof Insult) {
            String insult = received.getData();
            if (!game.getPlayer().getLlistaInsults().contains(insult)) { // Insult no conegut
                if (game.getInsultsList().getInsults().contains(insult)) {
                    game.getPlayer().getLlistaInsults().add(insult);
                } else {
                    throw new IncompleteMessage(received);
                }
            }
            // Send comeback
            Message reply = new Comeback(game.getComUtils(),game.getPlayMode().decideComeback(insult));
            reply.writeMessage();
            String winnerComeback = game.getInsultsList().getResponse(insult);
            // Answering correctly wins the round and takes the insulting turn for the next round.
            if(winnerComeback.equals(reply.getData())) {
                wins += 1;
                game.getPlayer().setFirst(true);
            }else {
                defeats +=1;
            }
        }else{
            throw new InvalidOp(received);
        }
        return new int[]{wins, defeats};
    }

    /**
     * The win is counted after the reply arrives but before it is checked, so checkPlayerWin sees
     * the new total. For example, on the third duel won it expects the long shout and moves to
     * END, and on earlier wins it expects the short shout and returns to VERIFICATION.
     */
    private void playerWin() throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        Player player = game.getPlayer();
        Message msg = new Shout(game.getComUtils(), "¡He ganado, " + player.getNomContrincant() + "!");
        msg.writeMessage();
        Message reply = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);
        player.addDuelsGuanyats();
        if(reply instanceof Shout) {
            if(checkPlayerWin(reply)) {
                if(isEndGame()) {
                    Controller.getInstance().getView().displayWinMsg();
                    game.setState(State.END);
                }else {
                    game.setState(State.VERIFICATION);
                }
            }else {
                throw new IncompleteMessage(reply);
            }
        }else{
            throw new InvalidOp(reply);
        }
    }

    /**
     * The loss is counted first, so the third loss sends the long congratulation and ends the
     * game. In both branches the peer must answer with its short victory shout that names this
     * player.
     */
    private void enemyWin() throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        Message msg;
        Message reply;
        Player player = game.getPlayer();
        player.addDuelsPerduts();
        if(isEndGame()) {
            msg = new Shout(game.getComUtils(), "¡Has ganado, " + player.getNomContrincant() + "! Eres tan bueno que podrias luchar contra la Sword Master de la isla Mélée!");
            msg.writeMessage();
            reply = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);
            if(!(reply instanceof Shout)) {
                throw new InvalidOp(reply);
            }
            if(!checkEnemyWin(reply)) {
                throw new IncompleteMessage(reply);
            }
            Controller.getInstance().getView().displayDefeatMsg();
            game.setState(State.END);
        }else{
            msg = new Shout(game.getComUtils(), "¡Has ganado, " + player.getNomContrincant() + "!");
            msg.writeMessage();
            reply = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);
            if(!(reply instanceof Shout)) {
                throw new InvalidOp(reply);
            }
            if(!checkEnemyWin(reply)) {
                throw new IncompleteMessage(reply);
            }
            game.setState(State.VERIFICATION);
        }
    }
    /**
     * This returns true at exactly 3 duels won or lost. Above 3 it throws, because End is expected
     * to reset the counters before another duel starts.
     */
    private boolean isEndGame() throws CustomExceptions {
        if (game.getPlayer().getDuelsGuanyats() == 3 || game.getPlayer().getDuelsPerduts() == 3) {
            return true;
        }
        if (game.getPlayer().getDuelsGuanyats() >= 3 || game.getPlayer().getDuelsPerduts() >= 3) {
            throw new CustomExceptions("El nombre de duels guanyats o perduts està fora de l'interval esperat");
        }
        return false;
    }
    /**
     * The peer's shout must name this player exactly, including the ¡ and the trailing !.
     */
    private boolean checkEnemyWin(Message message) {
        return message.getData().equals("¡He ganado, " + game.getPlayer().getName() + "!");
    }

    /**
     * The expected text depends on whether this win ended the game, which is why playerWin counts
     * the win before calling this.
     */
    private boolean checkPlayerWin(Message message) throws CustomExceptions {
        if (isEndGame()) {
            return message.getData().equals("¡Has ganado, " + game.getPlayer().getName() + "! Eres tan bueno que podrias luchar contra la Sword Master de la isla Mélée!");
        } else {
            return message.getData().equals("¡Has ganado, " + game.getPlayer().getName() + "!");
        }
    }

}
