/*
 * Stand-in for the vendor's version server that ro.dalvetec.exml.VersionChecker asks for the
 * latest published version. It is a small HTTP server that answers every request with two lines:
 * the version and the download URL it was started with. The editor reaches it as its HTTP proxy
 * (java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so the URL in VersionChecker stays.
 *
 *   ./run versionserver.VersionServer PORT VERSION URL
 */
package versionserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class VersionServer {

  public static void main(String[] args) throws IOException {
    if (args.length != 3) {
      System.err.println("Usage: versionserver.VersionServer PORT VERSION URL");
      System.exit(1);
    }
    final byte[] answer = (args[1] + "\n" + args[2] + "\n").getBytes("UTF-8");
    HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
      }
    });
    server.start();
    System.out.println("Version server on port " + args[0] + ": " + args[1] + " " + args[2]);
  }
}
