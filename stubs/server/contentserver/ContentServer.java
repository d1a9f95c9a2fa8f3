package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the content server the app calls (material categories and bundles, keyboard catalogue and
 * themes, templates). It serves the files under stubs/server/data on localhost: GET /a/b.json answers
 * data/a/b.json, with ${BASE_URL} in a .json file replaced by this server's address; GET /a/b.zip answers
 * data/a/b.zip, or a zip built from the folder data/a/b when there is no such file. Anything else is 404.
 * The app's base URLs (res/values/settings.xml) point here; the port is {@link #PORT}.
 * Robolectric loads a copy of this class into each sandbox, so the server and its folder are kept in the JVM's
 * system properties, which every copy shares.
 */
public final class ContentServer {

    public static final int PORT = 8089;
    public static final String BASE_URL = "http://localhost:" + PORT + "/";

    private static final String SERVER_KEY = "contentserver.instance";
    private static final String ROOT_KEY = "contentserver.root";
    private static final String DEFAULT_ROOT = "stubs/server/data";

    private ContentServer() {
    }

    /** Starts the server once per process; later calls do nothing. */
    public static void start() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER_KEY) != null) {
                return;
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
            System.getProperties().put(SERVER_KEY, server);
        }
    }

    /** Stops the server, so that requests fail until the next start(). */
    public static void stop() {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(SERVER_KEY);
            if (server != null) {
                ((HttpServer) server).stop(0);
            }
        }
    }

    /** Serves from another folder (a test's own data); null goes back to stubs/server/data. */
    public static void setRoot(File folder) {
        if (folder == null) {
            System.clearProperty(ROOT_KEY);
        } else {
            System.setProperty(ROOT_KEY, folder.getPath());
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File root = new File(System.getProperty(ROOT_KEY, DEFAULT_ROOT));
        File file = new File(root, path);
        byte[] body = null;
        if (!path.contains("..")) {
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${BASE_URL}", BASE_URL)
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.endsWith(".zip")) {
                File folder = new File(root, path.substring(0, path.length() - 4));
                if (folder.isDirectory()) {
                    body = zip(folder);
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }
}
