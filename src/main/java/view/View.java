/*
 * Console front end for the insult-battle client. It prints all prompts and results to standard
 * output and reads each answer from one BufferedReader over standard input. Each ask method
 * handles bad or missing input itself instead of throwing: askName keeps the current name,
 * askInsult and askComeBack pick a random entry, and askEndGame falls back to its first option.
 * The name kept by askName is reused by displayWinMsg, and the name check goes through the
 * Controller singleton's ComUtils.
 */
package view;

import controller.Controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import utils.messages.Message;

public class View {

    private final BufferedReader reader;
    /**
     * Starts as "Client" and is replaced only by a name that passes the checks in askName.
     */
    private String name;

    public View() {
        reader = new BufferedReader(new InputStreamReader(System.in));
        name = "Client";
    }

    public void display(String text) {
        System.out.println(text);
    }

    public void displayPuntuacio(int wins, int defeats, int duelsG, int duelsP) {
        int total = wins + defeats;

        // The extra one numbers the duel in progress after those already won or lost. For example,
        // wins 2, defeats 1, duelsG 1 and duelsP 0 print "Duel 2: Assalt 3 [2 - 1]".
        int nDuels = duelsG + duelsP + 1;

        System.out.println("Duel " + nDuels + ": Assalt " + total + " [" + wins + " - " + defeats + "]");
    }

    public void displayWelcome() {
        System.out.println("Hola!");
        System.out.println("Benvingut a la batalla d'insults!");
    }

    public String askName() {
        System.out.print("Nom pirata? -> ");
        try {
            String nom = reader.readLine();

            // Only a name shorter than 20 characters that ComUtils accepts replaces the stored
            // name. In every other case the previous value is kept and returned.
            if (nom.length() < 20) {
                if (Controller.getInstance().getComUtils().isValidIso(nom))
                    this.name = nom;
                else
                    System.out.println("Format no compatible amb extended ASCII. assignat un nom automàticament");
            } else
                System.out.println("el camp nom té un màxim de 20 caràcters. assignant un automàticament");
        } catch (IOException | NullPointerException e) {
            // At end of input readLine returns null, and the NullPointerException from
            // nom.length() is caught here as well.
            System.out.println("Error de lectura, assignat nom per defecte");
        }
        System.out.println("Perfecte " + this.name + " espera uns segons mentre configurem la partida...");
        return this.name;
    }

    public String askInsult( ArrayList<String> insults ) {
        System.out.println("Et toca enviar un insult");
        System.out.println("Insults Coneguts:");
        for (int i = 0; i < insults.size(); i++) {
            System.out.println((i+1) + ". " + insults.get(i));
        }
        System.out.println("-------------------------------------------------------");
        System.out.print("Escolliu insult [1,2,...] ");
        try {
            String resposta = reader.readLine();
            System.out.println("Enviant insult...");
            // The menu is 1-based, so the answer is shifted down by one. A null line, non-numeric
            // text or an out-of-range number all fall through to the random pick below.
            return insults.get(Integer.parseInt(resposta) - 1);
        }catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            Random rand = new Random();
            System.out.println("Error durant la lectura, enviant insult random...");
            return insults.get(rand.nextInt(insults.size()));
        }

    }

    public String askComeBack(String insult, ArrayList<String>  comebacks) {
        System.out.println("T'han dit: " + insult);
        System.out.println("Comebacks Coneguts:");
        for (int i = 0; i < comebacks.size(); i++) {
            System.out.println((i+1) + ". " + comebacks.get(i));
        }
        System.out.println("-------------------------------------------------------");
        System.out.print("Escolliu comeback [1,2,...] ");
        try {
            String resposta = reader.readLine();
            System.out.println("Enviant comeback...");
            // Uses the same 1-based selection and random fallback as askInsult.
            return comebacks.get(Integer.parseInt(resposta) - 1);
        }catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            Random rand = new Random();
            System.out.println("Error durant la lectura, enviant comeback Random...");
            return comebacks.get(rand.nextInt(comebacks.size()));
        }

    }

    public int askEndGame() {

        System.out.println("Què vols fer ara?");
        System.out.println("1. Tornar a jugar conservant insults (Revancha)");
        System.out.println("2. Tornar a jugar resetejant insults");
        System.out.println("3. Sortir del joc");
        System.out.println("-------------------------------------------------------");
        System.out.print("Escull una opció [1,2,3]: ");

        try {
            String decision = reader.readLine();
            // Options are returned as 0-based codes: "1" gives 0, "2" gives 1 and "3" gives 2. A
            // null line throws NullPointerException here and, like any other unmatched text, ends
            // at return 0.
            if(decision.equals("1")) {
                return 0;
            } else if (decision.equals("2")) {
                return 1;
            } else if (decision.equals("3")) {
                return 2;
            } else
                System.out.println("Format no vàlid, opció 1 seleccionada automàticament");
        } catch (IOException | IndexOutOfBoundsException | NullPointerException e) {
            System.out.println("Error durant la lectura, esollint opció 1 automàticament");
        }

        return 0;
    }

    public void displayWinMsg() {
        if(name != null)
            System.out.println("Felicitats " + name + ", Has guanyat la batalla d'insults!");
        else
            System.out.println("Felicitats, Has guanyat la batalla d'insults!");
    }

    public void displayDefeatMsg() {
        System.out.println("Game over, has perdut la batalla :(");
    }

    public void displayError(String error) {
        // \s is the Java escape for a single space.
        System.out.println("------ EL JOC HA\s FINALITZAT DE MANERA SOBTADA DEGUT A: -----");
        System.out.println("-----> " + error + " <-----");
    }

    public void displayError(Message msg) {
        System.out.println("------ EL JOC HA\s FINALITZAT DE MANERA SOBTADA DEGUT A: -----");
        System.out.println("El missatge no era l'esperat o estava incomplet:");
        if(msg.getType() != null)
            System.out.print("(" + msg.getType() + ")");
        // An OP code of 0 is treated as unset and left out, as are a null type and null data.
        if(msg.getOPCode() != 0)
            System.out.print(" " + msg.getOPCode());
        if (msg.getData() != null)
            System.out.print(" " + msg.getData());
        System.out.println();
    }

}
