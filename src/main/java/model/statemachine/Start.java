/*
 * Opens each game or rematch. It gets the player, reusing the current one on payback and otherwise
 * creating one named by the move strategy. It then sends a Hello with the name and id and reads
 * the peer's Hello to record the opponent's name and id. Finally it deals two insult/comeback
 * pairs from the game's insult list and moves to VERIFICATION. Each dealt pair is removed from the
 * game's list, so it cannot be dealt again until End resets the list.
 */
package model.statemachine;

import java.util.Random;

import model.Game;
import model.Player;

import utils.InsultList;
import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Hello;
import utils.messages.Message;

public class Start implements StateStrategy{
    private final Game game;
    public Start(Game game) {
        this.game = game;
    }
    @Override
    public void executeState() throws InvalidOp, CustomExceptions, TimeOut {
        // Create Player (If payback reuse otherwise, create new one)
        Player player;
        // A reused player keeps its id, its secret and every pair it has already learned.
        if(game.isPayBack()) {
            player = game.getPlayer();
        }else {
            player = new Player(game.getPlayMode().getName());
            game.setPlayer(player);
        }
        processHello(player);
        addRandomInsult(player);
        game.setState(State.VERIFICATION);
    }

    private void processHello(Player player) throws InvalidOp, TimeOut, CustomExceptions {
        Message helloMSG = new Hello(game.getComUtils(), player.getName(), player.getId());
        helloMSG.writeMessage();

        // Any reply that is not a Hello ends the session with an Error message sent through
        // Game.run.
        Message reply = game.getTimeout().readMessage(game.getComUtils(), 120000, 10000);
        if(reply instanceof Hello) {
            Hello helloReply = (Hello) reply;
            player.setNomContrincant(helloReply.getData());
            player.setIDContrincant(helloReply.getId());
        }else{
            throw new InvalidOp(reply);
        }
    }

    /**
     * The comeback is taken at the same index as the insult, which treats the two lists as paired
     * by position. Removing the same index from both keeps them aligned. For example, with 5 pairs
     * left and index 3 drawn, both lists shrink to 4, and the second draw comes from 0 to 3, so
     * the two pairs always differ.
     */
    private void addRandomInsult(Player player) throws CustomExceptions {
        //Agafar una llista aleatoria de 2 insults i comebacks diferents.
        // Generar numero aleatori
        Random rand = new Random();
        InsultList insults = game.getInsultsList();

        if(insults.getInsults().size() == 0) {
            throw new CustomExceptions("Has utilitzat tots els insults i comebacks disponibles");
        }

        int indInsult1 = rand.nextInt(insults.getInsults().size());
        player.addInsult(insults.getInsults().get(indInsult1));
        insults.getInsults().remove(indInsult1);

        player.addComeback(insults.getComebacks().get(indInsult1));
        insults.getComebacks().remove(indInsult1);

        int indInsult2 = rand.nextInt(insults.getInsults().size());
        player.addInsult(insults.getInsults().get(indInsult2));
        insults.getInsults().remove(indInsult2);

        player.addComeback(insults.getComebacks().get(indInsult2));
        insults.getComebacks().remove(indInsult2);
    }

}
