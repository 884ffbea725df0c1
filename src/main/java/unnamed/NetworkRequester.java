/*
 * Hands a network request and its callback to the connectivity manager, which reports matching
 * networks to that callback.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public final class NetworkRequester {
    public static void requestNetwork(ConnectivityManager manager, NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        manager.requestNetwork(request, callback);
    }
}
