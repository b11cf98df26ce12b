package model;

import controller.Controller;

import java.util.ArrayList;
import java.util.Random;

import utils.exceptions.CustomExceptions;

/**
 * Automatic player: picks insults and comebacks itself instead of asking the user.
 */
public class Auto implements DecisionMaking {
    private final Game game;

    public Auto(Game game) {
        this.game = game;
    }

    @Override
    public String getName() {
        return "Client";
    }

    @Override
    public String decideInsult() {
        ArrayList<String> llistaInsults = game.getPlayer().getLlistaInsults();
        Random rand = new Random();
        // The list must not be empty, or nextInt throws IllegalArgumentException.
        String insult = llistaInsults.get(rand.nextInt(llistaInsults.size())); // Seleccionar de forma random un insult de la llista de l'usuari
        Controller.getInstance().getView().display("Enviant insult: " + insult);
        return insult;
    }

    @Override
    public String decideComeback(String insult) {
        Random rand = new Random();
        ArrayList<String> comebackList = game.getPlayer().getLlistaComebacks();
        Controller.getInstance().getView().display("Insult rebut: " + insult);
        // Don't pick random comeback, pick the right one (if exists) from the comeback list. If not pick from weapon list random
        try {
            // If the lookup throws CustomExceptions, the exception is ignored and the random pick
            // below is used.
            String rightComeback = game.getInsultsList().getResponse(insult);
            // The right answer is sent only if this player already owns it.
            if(comebackList.contains(rightComeback)) {
                Controller.getInstance().getView().display("Enviant comeback: " + rightComeback);
                return rightComeback;
            }
        }catch (CustomExceptions exceptions) {

        }

        String comeback = comebackList.get(rand.nextInt(comebackList.size())); // Seleccionar de forma random un comeback de la llista de l'usuari
        Controller.getInstance().getView().display("Enviant comeback: " + comeback);
        return comeback;
    }

    @Override
    public int endGameDecision() {
        // Always returns 0, which End treats as payback.
        return 0;
    }
}
