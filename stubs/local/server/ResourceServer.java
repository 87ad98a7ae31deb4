package local.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Local replacement for the app's resource server (the real one cannot be had): GET
 * /resource/<path> answers the file at <path> of a folder, the app's own assets (src/main/assets)
 * unless another folder is given, and 404 for a file it does not hold. Its address is the setting
 * resource_server_url.
 */
public class ResourceServer {

    public static final String FILES = "src/main/assets";

    private final HttpServer server;
    private final File root;

    public ResourceServer(int port) throws IOException {
        this(port, new File(FILES));
    }

    public ResourceServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/resource/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/resource/".length()));
        boolean found = file.isFile();
        byte[] bytes = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        Forms.send(exchange, found ? 200 : 404, bytes);
    }
}
