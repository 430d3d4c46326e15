package remote;

import server.ServerUrls;

/** Where the remote config files live; goes to server.ServerUrls. */
public final class RemoteUrls {
    private RemoteUrls() {
    }

    /** The full URL of a config file, given by its path under the config host ("config/trial.json"). */
    public static String resolve(String path) {
        return ServerUrls.getConfigUrl(path);
    }
}
