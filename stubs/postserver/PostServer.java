/*
 * Stand-in for the post's web server, for the download tests: a loopback HTTP server that answers
 * GET /p/<code>/media/?size=l with the file stored under the name <code> in the folder it is given,
 * and 404 for any other code or path.
 */
package postserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PostServer {
    private final HttpServer server;

    public PostServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                File file = parts.length == 4 && parts[3].equals("media")
                        && "size=l".equals(exchange.getRequestURI().getQuery()) ? new File(folder, parts[2]) : null;
                if (file != null && file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
    }

    /** The URL of the post with this code, as a user copies it: it ends with "/". */
    public String postUrl(String code) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/p/" + code + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
