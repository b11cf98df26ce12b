/*
 * Holds one player's identity and the progress of a game. The identity is the name plus an id and
 * a secret drawn at creation, and setters can replace both. Progress covers the counts of duels
 * won and lost, the insults and comebacks learned so far, whether the player insults first, and
 * the opponent's name and id recorded during the Hello exchange. Duel reads and updates the
 * counters and lists, while End clears them through the reset methods.
 */
package model;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class Player {
    private String name;
    private int id;
    private String secret;
    private int duelsGuanyats;
    private int duelsPerduts;
    private ArrayList<String> llistaInsults;
    private ArrayList<String> llistaComebacks;
    /**
     * This defaults to false until a state sets it.
     */
    private boolean first; // First in send insult (if previous duel won sends insult)
    private String nomContrincant;
    private int idContrincant;

    public Player(String name) {
        this.name = name;
        duelsGuanyats = 0;
        duelsPerduts = 0;
        llistaInsults = new ArrayList<>();
        llistaComebacks = new ArrayList<>();
        Random rand = new Random();
        // The id can be any int value, negative ones included.
        id = rand.nextInt();
        // The secret is the decimal text of a SecureRandom int, so it may begin with a minus sign.
        secret = String.valueOf(new SecureRandom().nextInt());
    }

    /**
     * New lists replace the old ones, so a list obtained earlier from a getter keeps its old
     * contents. The duel counters are cleared as well.
     */
    public void resetInsults() {
        llistaInsults = new ArrayList<>();
        llistaComebacks = new ArrayList<>();
        resetDuels();
    }

    public void resetDuels() {
        duelsGuanyats = 0;
        duelsPerduts = 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String nom) {
        this.name = nom;
    }

    public int getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getDuelsGuanyats() {
        return duelsGuanyats;
    }

    public void addDuelsGuanyats() {
        duelsGuanyats++;
    }

    public int getDuelsPerduts() {
        return duelsPerduts;
    }

    public void addDuelsPerduts() {
        this.duelsPerduts++;
    }

    /**
     * This returns the live list, and Duel adds learned insults to it directly.
     */
    public ArrayList<String> getLlistaInsults() {
        return llistaInsults;
    }

    public ArrayList<String> getLlistaComebacks() {
        return llistaComebacks;
    }

    public void addInsult(String insult) {
        llistaInsults.add(insult);
    }

    public void addComeback(String comeback) {
        llistaComebacks.add(comeback);
    }

    public String getNomContrincant() {
        return nomContrincant;
    }

    public void setNomContrincant(String nom) {
        nomContrincant = nom;
    }

    public void setIDContrincant(int id) {
        idContrincant = id;
    }

    public int getIdContrincant() {
        return idContrincant;
    }

    public void setID(int id) {
        this.id = id;
    }
    public void setSecret(String secret) {
        this.secret = secret;
    }
}
