import controller.Controller;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts the client: connects to host:port and plays in the given mode (0 manual, 1 automatic).
 */
public class Client {
    public static void main(String[] args) throws IOException {
        if(args.length < 3) {
            System.out.println("Ús: java -cp target/classes Client <host> <port> <mode>");
            return;
        }
        try(Socket socket = new Socket(args[0], Integer.parseInt(args[1]))) {
            Controller.getInstance().init(socket, Integer.parseInt(args[2]));
        }
    }
}
