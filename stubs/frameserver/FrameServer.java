// Stand-in for the frame download server (frames-cdn.example): serves fpf<N>.png files from a folder.
// Runs reach it as an HTTP proxy (http.proxyHost/http.proxyPort), so request URIs are absolute.
package frameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FrameServer {
    public static HttpServer start(InetSocketAddress address, final File folder) throws IOException {
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
                File file = new File(folder, name);
                if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/frames");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = start(new InetSocketAddress("127.0.0.1", port), folder);
        System.out.println("FrameServer serving " + folder + " on port " + server.getAddress().getPort());
    }
}
