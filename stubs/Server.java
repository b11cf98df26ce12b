// Stand-in for the game's server, which is not part of this project; it is not the real server.
// The protocol is the same at both ends, so it plays this project's own automatic player (mode 1)
// against each client, one client at a time. Run after the build:
// java -cp target/classes stubs/Server.java <port>
import controller.Controller;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Server {
    public static void main(String[] args) throws IOException {
        if(args.length < 1) {
            System.out.println("Ús: java -cp target/classes stubs/Server.java <port>");
            return;
        }
        try(ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("Servidor escoltant al port " + serverSocket.getLocalPort());
            while(true) {
                try(Socket socket = serverSocket.accept()) {
                    Controller.getInstance().init(socket, 1);
                }
            }
        }
    }
}
