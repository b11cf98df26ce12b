package utils.exceptions;

/**
 * The peer sent nothing within the whole waiting time.
 */
public class TimeOut extends Exception {
    public TimeOut() {
        super("Tiempo de espera agotado");
    }
}
