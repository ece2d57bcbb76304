/*
 * Builds the URL from ServerEnvironment.LOGIN with "/unify" appended, once at class
 * initialization, and returns it from getUrl.
 */
package app.home2;

import app.serverconfig.ServerEnvironment;
import org.jetbrains.annotations.NotNull;

public final class UnifyUrls {
    @NotNull
    public static final String url = ServerEnvironment.LOGIN.getUrl() + "/unify";

    public static final String getUrl() {
        return url;
    }
}
