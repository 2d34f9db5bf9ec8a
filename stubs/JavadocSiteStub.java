/*
 * Stand-in for the Javadoc web sites that HttpJDocSource fetches, since no machine here reaches
 * them. An HTTP server on 127.0.0.1 that the JVM reaches as its proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the addresses in the code stay as written.
 * A GET of any site's BASE_PATH plus a relative path is answered with that file of the local
 * Javadoc FOLDER, and with 404 where the folder lacks it.
 *
 * Start without a build: java stubs/JavadocSiteStub.java PORT FOLDER BASE_PATH
 * (PORT 0 takes a free port; the first line printed names the one taken).
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class JavadocSiteStub {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]);
        String basePath = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(basePath, exchange -> {
            // Behind a proxy the request line holds the whole address; its path names the file.
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(basePath.length()));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "404 Not Found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Javadoc site stand-in on 127.0.0.1:" + server.getAddress().getPort() + " serving " + folder);
    }
}
