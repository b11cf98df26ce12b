/*
 * Interactive move strategy: each choice is handed to the View, which is given the player's
 * current insult or comeback list to choose from. The view is taken from the Controller at
 * construction, so Controller.init must already have built it.
 */
package model;

import controller.Controller;

import java.util.ArrayList;

import view.View;

public class Manual implements DecisionMaking{
    private final Game game;
    private final View vista;

    public Manual(Game game) {
        this.game = game;
        this.vista = Controller.getInstance().getView();
    }

    @Override
    public String getName() {
        return vista.askName();
    }

    @Override
    public String decideInsult() {
        ArrayList<String> insults = game.getPlayer().getLlistaInsults();
        return vista.askInsult(insults);
    }

    @Override
    public String decideComeback(String insult) {
        ArrayList<String> comebacks = game.getPlayer().getLlistaComebacks();
        return vista.askComeBack(insult, comebacks);
    }

    @Override
    public int endGameDecision() {
        return vista.askEndGame();
    }
}
