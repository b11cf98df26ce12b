package utils.exceptions;

/**
 * Error that ends the game; Game shows its text and disconnects.
 */
public class CustomExceptions extends Exception {
    public CustomExceptions(String message) {
        super(message);
    }
}
