// Stand-in backend for tests and the start example: URL path of each UrlConfig constant.
package stubserver;

import java.util.Locale;

/**
 * The path of each endpoint is "/" + the UrlConfig constant name in lower case (AUTH_ACCESS_TOKEN →
 * /auth_access_token); config.UrlConfig builds its constants as base + the same path.
 */
public final class Paths {
    private Paths() {
    }

    public static String of(String constant) {
        return "/" + constant.toLowerCase(Locale.ROOT);
    }
}
