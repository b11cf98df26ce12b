/*
 * Keeps one shared controller that ties a connected socket to a ComUtils helper, a View and a
 * Game, then runs the game loop. Model classes reach the view and the game through getInstance, so
 * init must run before they use them.
 */
package controller;

import java.io.IOException;
import java.net.Socket;

import model.Game;

import utils.ComUtils;

import view.View;

public class Controller {
    private static Controller controller;
    private Socket socket;
    private Game game;
    private View view;
    private ComUtils comUtils;

    public static Controller getInstance() {
        if(controller == null) {
            controller = new Controller();
            return controller;
        } else {
            return controller;
        }
    }

    public void init(Socket s, int mode) {
        try {
            socket = s;
            comUtils = new ComUtils(s);
            // The view is created before the Game because the Game constructor and Manual both
            // fetch the view through getInstance.
            view = new View();
            game = new Game(comUtils, mode);
            // This 5 s read timeout is only a starting value, since TimeOutHandler resets the
            // socket timeout before each read.
            s.setSoTimeout(5000);
            newGame();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void newGame() {
        game.run();
    }

    public View getView() {
        return view;
    }

    public Game getGame() {
        return game;
    }

    public ComUtils getComUtils() {
        return comUtils;
    }
}
