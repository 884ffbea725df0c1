/*
 * Bridges the app's network channel to Android connectivity and handles OAuth results for the
 * activity. ensureWifiRouting decides per Wi-Fi network whether the process stays on the default
 * route or is bound to a VPN, while a cellular request runs alongside. The cellular callback,
 * boundNetwork and boundToVpn are shared state that ensureWifiRouting, unbindNetwork and
 * CellularNetworkCallback all touch. onDestroy tears down, in order, the channel sessions, the
 * listening sockets and the OAuth session. logError mirrors every log line onto the UI thread.
 */
package com.calvovel.studio;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.bilibili.lib.accountoauth.OAuthManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AuthCallback;
import unnamed.BaseActivity;
import unnamed.AuthSession;
import unnamed.CellularNetworkCallback;
import unnamed.ChannelHandler;
import unnamed.ChannelSession;
import unnamed.CollectionHelper;
import unnamed.HttpServer;
import unnamed.MessageRunnable;
import unnamed.NetworkRequester;
import unnamed.NumberParser;
import unnamed.PendingResult;
import unnamed.StateRunnable;
import unnamed.StringHelper;
import unnamed.UiRunnable;

public final class MainActivity extends BaseActivity {
    public static final int defaultCode = 0;
    public ChannelHandler channelHandler;
    public CellularNetworkCallback cellularCallback;
    public boolean boundToVpn;
    public AuthSession authSession;
    public WifiManager.MulticastLock multicastLock;
    public WifiManager.WifiLock wifiLock;
    /**
     * Volatile because a write from one thread, such as the callback clearing or replacing the
     * network, must be visible to threads that read it.
     */
    public volatile Network boundNetwork;
    public PendingResult pendingResult;
    public HttpServer httpServer;
    public final String logTag = "WifiProxy";
    public final String channelName = "com.calvovel.studio/network";
    /**
     * Maps task keys to ChannelSession objects; onDestroy removes and closes each one.
     */
    public final ConcurrentHashMap activeTasks = new ConcurrentHashMap();
    public final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /**
     * Keyed by "host:port" strings, which are built in closeServerSocket and split apart again in
     * onDestroy.
     */
    public final ConcurrentHashMap serverSockets = new ConcurrentHashMap();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.channelHandler = new ChannelHandler(this);
    }

    // Compares the leading prefixLength bits of both addresses.
    public static boolean isAddressInSubnet(InetAddress inetAddress, LinkAddress linkAddress) {
        // A LinkAddress with no address can't match anything, so the check fails early.
        InetAddress address = linkAddress.getAddress();
        if (address == null) {
            return false;
        }
        byte[] addressBytes = inetAddress.getAddress();
        byte[] subnetBytes = address.getAddress();
        // An IPv4 address (4 bytes) compared with an IPv6 one (16 bytes) never matches.
        if (addressBytes.length != subnetBytes.length) {
            return false;
        }
        int prefixLength = linkAddress.getPrefixLength();
        // Each pass checks one byte and uses up 8 prefix bits, so bytes past the prefix are never
        // compared and a prefix of 0 matches everything.
        for (int i = 0; i < addressBytes.length && prefixLength > 0; i++) {
            int mask = prefixLength < 8 ? (255 << (8 - prefixLength)) & 255 : 255;
            if ((addressBytes[i] & mask) != (subnetBytes[i] & mask)) {
                return false;
            }
            prefixLength -= 8;
        }
        return true;
    }

    public static InetAddress parseIpv4Address(String text) throws UnknownHostException {
        List parts = StringHelper.split(text, new String[]{"."});
        // Anything other than exactly four dot-separated parts, such as "1.2.3", yields null
        // instead of throwing.
        if (parts.size() != 4) {
            return null;
        }
        byte[] addressBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            Integer octet = NumberParser.parseIntOrNull((String) parts.get(i));
            if (octet == null) {
                return null;
            }
            if (octet < 0 || octet > 255) {
                return null;
            }
            addressBytes[i] = octet.byteValue();
        }
        return InetAddress.getByAddress(addressBytes);
    }

    public final void ensureWifiRouting(Network network) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        logError("Checking WiFi capabilities: " + networkCapabilities, null);
        boolean hasInternet = false;
        // Wi-Fi counts as having internet only when it has both NET_CAPABILITY_INTERNET and
        // NET_CAPABILITY_VALIDATED; null capabilities count as no internet.
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            hasInternet = true;
        }
        logError("WiFi has internet: " + hasInternet, null);
        if (hasInternet) {
            logError("Target WiFi has internet. Ensuring process is unbound (using default).", null);
            // An earlier cellular request is dropped first, so a VPN or cellular binding from
            // before can't outlive a Wi-Fi that now reaches the internet.
            CellularNetworkCallback staleCallback = this.cellularCallback;
            if (staleCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(staleCallback);
                    logError("Unregistered stale cellular callback", null);
                } catch (Exception ignored) {
                }
                this.cellularCallback = null;
                this.boundNetwork = null;
            }
            try {
                // Only clears the process binding when one exists, so a process already on the
                // default route logs nothing.
                if (connectivityManager.getBoundNetworkForProcess() != null) {
                    connectivityManager.bindProcessToNetwork(null);
                    logError("Unbound process network (restored default for Internet WiFi)", null);
                    return;
                }
                return;
            } catch (Exception e) {
                logError("Failed to clear process network binding", e);
                return;
            }
        }
        logError("Target WiFi network has no internet. Reporting to system and requesting Cellular/VPN network...", null);
        try {
            // Reporting the network as bad tells the system the Wi-Fi doesn't reach the internet.
            connectivityManager.reportNetworkConnectivity(network, false);
        } catch (Exception e) {
            logError("Failed to report network connectivity", e);
        }
        CellularNetworkCallback previousCallback = this.cellularCallback;
        // Any earlier callback is unregistered before a new one is created, so only one cellular
        // request stays active at a time.
        if (previousCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(previousCallback);
            } catch (Exception ignored) {
            }
        }
        // The request needs the internet capability over the cellular transport, so the Wi-Fi
        // without internet can't answer it itself.
        NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        this.boundToVpn = false;
        // Scans the live networks for one with TRANSPORT_VPN and internet, binding to it right
        // away instead of waiting for the request below.
        for (Network candidate : connectivityManager.getAllNetworks()) {
            NetworkCapabilities candidateCapabilities = connectivityManager.getNetworkCapabilities(candidate);
            if (candidateCapabilities != null && candidateCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && candidateCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                logError("Found existing VPN network during scan: " + candidate + ". Binding immediately.", null);
                try {
                    if (connectivityManager.bindProcessToNetwork(candidate)) {
                        this.boundToVpn = true;
                        this.boundNetwork = candidate;
                        logError("Successfully bound to existing VPN.", null);
                    }
                } catch (Exception e) {
                    logError("Failed to bind to existing VPN", e);
                }
                // The scan stops at the first matching VPN, even if binding to it failed.
                break;
            }
        }
        // The cellular request is made whether or not a VPN was bound above.
        // The callback gets the Wi-Fi network and this activity, and is stored so that later calls
        // can unregister it.
        CellularNetworkCallback callback = new CellularNetworkCallback(network, this);
        this.cellularCallback = callback;
        try {
            NetworkRequester.requestNetwork(connectivityManager, request, callback);
        } catch (Exception e) {
            logError("Failed to request cellular network", e);
        }
    }

    /**
     * Logs at error level whether or not there is an exception, then sends the message to the UI
     * through one of two runnables depending on whether an exception is attached.
     */
    public final void logError(final String message, final Exception exception) {
        if (exception != null) {
            Log.e(this.logTag, message, exception);
            runOnUiThread(new UiRunnable(this, message, exception, 5));
            return;
        }
        Log.e(this.logTag, message);
        runOnUiThread(new MessageRunnable(this, 21, message));
    }

    /**
     * Unlike the internet-Wi-Fi path in ensureWifiRouting, this clears the process binding
     * unconditionally and logs when it does.
     */
    public final void unbindNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        CellularNetworkCallback callback = this.cellularCallback;
        if (callback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(callback);
            } catch (Exception e) {
                logError("Error unregistering network callback", e);
            }
            this.cellularCallback = null;
            this.boundNetwork = null;
        }
        try {
            connectivityManager.bindProcessToNetwork(null);
            logError("Unbound process network (restored default)", null);
        } catch (Exception e) {
            logError("Error unbinding process network", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthSession authSession = this.authSession;
        if (authSession != null) {
            OAuthManager oAuthManager = authSession.oauthManager;
            if (oAuthManager != null) {
                oAuthManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Copies the keys before iterating so that removing entries can't disturb the iteration.
        List<String> taskKeys = (List<String>) CollectionHelper.toList(this.activeTasks.keySet());
        for (String taskKey : taskKeys) {
            ChannelSession channelSession = (ChannelSession) this.activeTasks.remove(taskKey);
            if (channelSession != null) {
                channelSession.close();
            }
            // Runs once per removed task.
            unbindNetwork();
            notifyStateChanged();
        }
        // With no active tasks, a cellular request left by ensureWifiRouting is still dropped and
        // the process unbound, without a state change.
        if (this.cellularCallback != null) {
            unbindNetwork();
        }
        List<String> socketKeys = (List<String>) CollectionHelper.toList(this.serverSockets.keySet());
        for (String socketKey : socketKeys) {
            List parts = StringHelper.split(socketKey, new String[]{":"});
            // Keys that don't split into exactly two parts, or whose port isn't a number, are left
            // in the map unclosed.
            if (parts.size() == 2) {
                String host = (String) parts.get(0);
                Integer port = NumberParser.parseIntOrNull((String) parts.get(1));
                if (port != null) {
                    closeServerSocket(port, host);
                }
            }
        }
        AuthSession authSession = this.authSession;
        if (authSession != null) {
            OAuthManager oAuthManager = authSession.oauthManager;
            if (oAuthManager != null) {
                oAuthManager.finish();
            }
            // Clearing both references ends the session, so any later onActivityResult or
            // onNewIntent does nothing.
            authSession.oauthManager = null;
            authSession.pendingCallback = null;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AuthSession authSession = this.authSession;
        if (authSession != null) {
            Uri data = intent.getData();
            if (data != null) {
                // The code query parameter may be null if the redirect URI doesn't carry it; it is
                // passed on as is.
                String code = data.getQueryParameter("code");
                AuthCallback authCallback = authSession.pendingCallback;
                if (authCallback != null) {
                    // The callback is cleared before it runs, so a second redirect intent can't
                    // deliver a result twice.
                    authSession.pendingCallback = null;
                    OAuthManager oAuthManager = authSession.oauthManager;
                    if (oAuthManager != null) {
                        oAuthManager.finish();
                    }
                    authSession.oauthManager = null;
                    authSession.activity.runOnUiThread(new UiRunnable(code, 0, authCallback, data));
                }
            }
        }
    }

    public final void closeServerSocket(int port, String host) {
        // Removing before closing means a second call for the same key finds nothing, and close
        // failures are ignored.
        ServerSocket serverSocket = (ServerSocket) this.serverSockets.remove(host + ':' + port);
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception unused) {
            }
        }
    }

    public final void notifyStateChanged() {
        runOnUiThread(new StateRunnable(this, 17));
    }
}
