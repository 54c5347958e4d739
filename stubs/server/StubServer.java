/*
 * Stand-in for the app's HTTP server, which can't be had here: a plain HTTP server on this
 * machine that answers each API request with a JSON file. The action is the "a" query parameter
 * of the request (/index.php?g=Api&m=WapIndex&a=getAppThemeV2 reads getAppThemeV2.json); an
 * action with no file gets 404. Used by the README's start command.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StubServer implements HttpHandler {

    private final File dir;
    private final HttpServer server;

    /** Serves the JSON files of dir on the loopback interface; port 0 takes a free one. */
    public StubServer(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String origin() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("a=")) {
                    action = pair.substring(2);
                }
            }
        }
        File file = new File(dir, action + ".json");
        if (action == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
