/*
 * Static entry point that turns a URI into a Socket by choosing a Manager and asking it for the
 * namespace at the URI's path. Managers are cached in openSockets under the id that UrlParser
 * derives, and they are reused only when multiplexing is allowed. The two set methods write static
 * Manager fields that every caller shares.
 */
package socket;

import okhttp3.WebSocket;
import okhttp3.Call;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IO {
    public static final Logger LOGGER = Logger.getLogger(IO.class.getName());
    public static final ConcurrentHashMap<String, Manager> openSockets = new ConcurrentHashMap<String, Manager>();
    public static int maxPerHost = 5;
    public static class Options extends Manager.SocketOptionsBase {
        public boolean forceNew;
        public boolean multiplex = true;
        public static ManagerFactory getDefaultManager() {
            return ManagerFactory.getDefault();
        }
    }

    public static void setEngineFactory(Call.Factory factory) {
        Manager.engineFactory = factory;
    }

    public static void setWebSocketFactory(WebSocket.Factory factory) {
        Manager.webSocketFactory = factory;
    }

    public static Socket socket(String uri) throws URISyntaxException {
        return socketWithOptions(uri, null);
    }

    public static Socket socketWithOptions(String uri, Options opts) throws URISyntaxException {
        return lookup(new URI(uri), opts);
    }

    public static Socket socketFromUri(URI uri) {
        return lookup(uri, null);
    }

    public static Socket lookup(URI uri, Options opts) {
        if (opts == null) {
            opts = new Options();
        }

        UrlParser.ParsedUrl parsed = UrlParser.parse(uri);
        URI source = parsed.uri;
        String id = parsed.id;

        // The cache is bypassed when forceNew is set, when multiplex is off, or when the cached
        // manager already holds this path. With default options and an unseen path, the cached
        // manager is reused.
        Boolean sameNamespace = openSockets.containsKey(id) && openSockets.get(id).namespaces.containsKey(source.getPath());
        Boolean newConnection = opts.forceNew || !opts.multiplex || sameNamespace;

        String query = source.getQuery();
        // This fills and mutates the caller's opts. The URI query is used only if opts has no
        // query or an empty one.
        if (query != null && (opts.query == null || opts.query.isEmpty())) {
            opts.query = query;
        }
        Manager manager;

        if (newConnection) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.fine(String.format("ignoring socket cache for %s", source));
            }
            manager = new Manager(source, opts);
        } else {
            if (!openSockets.containsKey(id)) {
                if (LOGGER.isLoggable(Level.FINE)) {
                    LOGGER.fine(String.format("new io instance for %s", source));
                }
                // If two threads race, putIfAbsent keeps the first Manager and the get below
                // returns it. The other new Manager is discarded.
                openSockets.putIfAbsent(id, new Manager(source, opts));
            }
            manager = openSockets.get(id);
        }

        return manager.namespace(source.getPath(), opts);
    }
}
