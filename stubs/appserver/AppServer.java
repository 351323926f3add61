// Stand-in for the app's server: GET /configs answers the JSON of a data file (stubs/configs.json);
// GET /login?device=ID, a plain sign-in stand-in, gives each device a login. Answers {"code":0,"data":..}.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {

    public static void main(String[] args) throws IOException {
        start(18080, new File("stubs/configs.json"));
    }

    public static HttpServer start(int port, File configs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Map<String, String> logins = new ConcurrentHashMap<>();
        server.createContext("/configs", exchange -> answer(exchange, new String(Files.readAllBytes(configs.toPath()), "UTF-8")));
        server.createContext("/login", exchange -> {
            String device = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^device=", "");
            answer(exchange, "\"" + logins.computeIfAbsent(device, d -> UUID.randomUUID().toString()) + "\"");
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String data) throws IOException {
        byte[] body = ("{\"code\":0,\"data\":" + data + "}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
