/*
 * Reads the first line of the classpath resource /version.txt once, during class initialisation,
 * and stores it in VERSION.
 */
package app.mp4;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.logging.Logger;

public class VersionInfo {
    public static final Logger LOG = Logger.getLogger(VersionInfo.class.getName());
    public static final String VERSION;

    static {
        String v;
        try (LineNumberReader lnr = new LineNumberReader(
                new InputStreamReader(
                        VersionInfo.class.getResourceAsStream("/version.txt")
                )
        )) {
            // readLine returns null for an empty file, so VERSION can be null.
            v = lnr.readLine();
        } catch (IOException e) {
            // On an I/O failure VERSION falls back to "unknown" and the message is logged.
            v = "unknown";
            LOG.warning(e.getMessage());
        }
        VERSION = v;
    }
}
