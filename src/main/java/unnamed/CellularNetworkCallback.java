/*
 * Waits for the network requested while the Wi-Fi has no internet: an available network binds the
 * process unless a VPN is already bound, and losing the bound network clears the binding.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.calvovel.studio.MainActivity;

public final class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Used only in log text here; this callback never binds or unbinds it.
     */
    public final Network wifiNetwork;
    public final MainActivity activity;

    public CellularNetworkCallback(Network wifiNetwork, MainActivity activity) {
        this.wifiNetwork = wifiNetwork;
        this.activity = activity;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onAvailable(Network network) {
        // When the activity is already bound to a VPN, an arriving network is only logged, with no
        // binding change and no notification.
        if (activity.boundToVpn) {
            activity.logError("Network available: " + network + ", staying on the bound VPN", null);
            return;
        }
        try {
            // bindProcessToNetwork returns false when it cannot bind; the recorded network then
            // stays unchanged, but listeners are still notified below.
            if (connectivity().bindProcessToNetwork(network)) {
                activity.boundNetwork = network;
                activity.logError("Bound process to " + network + " instead of WiFi " + wifiNetwork, null);
            }
        } catch (Exception e) {
            activity.logError("Failed to bind to " + network, e);
        }
        activity.notifyStateChanged();
    }

    @Override
    public void onLost(Network network) {
        // Only losing the network recorded as bound on the activity matters; any other loss,
        // including the Wi-Fi, is ignored.
        if (!network.equals(activity.boundNetwork)) {
            return;
        }
        try {
            connectivity().bindProcessToNetwork(null);
        } catch (Exception e) {
            activity.logError("Failed to clear binding to " + network, e);
        }
        // Both fields are cleared even if unbinding threw, so the activity stops pointing at the
        // lost network either way.
        activity.boundNetwork = null;
        activity.boundToVpn = false;
        activity.logError("Lost bound network " + network, null);
        activity.notifyStateChanged();
    }
}
