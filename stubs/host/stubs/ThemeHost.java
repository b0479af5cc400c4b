// Stand-in for the online theme host the app's theme links point at (it cannot be had here): serves
// the files in stubs/host/themes/ at http://localhost:8765/themes/<file>.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class ThemeHost {
    public static final int PORT = 8765;
    private static final File THEMES = new File("stubs/host/themes");

    private static HttpServer server;

    /** Starts serving; call stop() in @After, the port stays taken until then. */
    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/themes/", exchange -> {
            File file = new File(THEMES, exchange.getRequestURI().getPath().substring("/themes/".length()));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
        server = null;
    }
}
