/*
 * Bridges the app's network channel to Android connectivity and handles OAuth results for the
 * activity. ensureWifiRouting decides per Wi-Fi network whether the process stays on the default
 * route or is bound to a VPN, while a cellular request runs alongside. The cellular callback,
 * boundNetwork and boundToVpn are shared state that ensureWifiRouting, unbindNetwork and
 * CellularNetworkCallback all touch. onDestroy tears down, in order, the channel sessions, the
 * listening sockets and the OAuth session. logError mirrors every log line onto the UI thread.
 */
package com.calvovel.studio;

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
        byte[] byteArray = inetAddress.getAddress();
        byte[] byteArray2 = address.getAddress();
        // An IPv4 address (4 bytes) compared with an IPv6 one (16 bytes) never matches.
        if (byteArray.length != byteArray2.length) {
            return false;
        }
        int prefixLength = linkAddress.getPrefixLength();
        // Each pass checks one byte and uses up 8 prefix bits, so bytes past the prefix are never
        // compared and a prefix of 0 matches everything.
        for (int i = 0; i < byteArray.length && prefixLength > 0; i++) {
            int i2 = prefixLength < 8 ? (255 << (8 - prefixLength)) & 255 : 255;
            if ((byteArray[i] & i2) != (byteArray2[i] & i2)) {
                return false;
            }
            prefixLength -= 8;
        }
        return true;
    }

    public static InetAddress parseIpv4Address(String str) throws UnknownHostException {
        List split = StringHelper.split(str, new String[]{"."});
        // Anything other than exactly four dot-separated parts, such as "1.2.3", yields null
        // instead of throwing.
        if (split.size() != 4) {
            return null;
        }
        byte[] bArr = new byte[4];
        for (int i = 0; i < 4; i++) {
            Integer parseIntOrNull = NumberParser.parseIntOrNull((String) split.get(i));
            if (parseIntOrNull == null) {
                return null;
            }
            int i2 = parseIntOrNull;
            if (i2 < 0 || i2 > 255) {
                return null;
            }
            bArr[i] = (byte) i2;
        }
        return InetAddress.getByAddress(bArr);
    }

    public final void ensureWifiRouting(Network network) {
        Object systemService = getSystemService("connectivity");
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        logError("Checking WiFi capabilities: " + networkCapabilities, null);
        boolean z = false;
        // Wi-Fi counts as having internet only when it has both NET_CAPABILITY_INTERNET (12) and
        // NET_CAPABILITY_VALIDATED (16); null capabilities count as no internet.
        if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
            z = true;
        }
        logError("WiFi has internet: " + z, null);
        if (z) {
            logError("Target WiFi has internet. Ensuring process is unbound (using default).", null);
            // An earlier cellular request is dropped first, so a VPN or cellular binding from
            // before can't outlive a Wi-Fi that now reaches the internet.
            CellularNetworkCallback cellularNetworkCallback = this.cellularCallback;
            if (cellularNetworkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(cellularNetworkCallback);
                    logError("Unregistered stale cellular callback", null);
                } catch (Exception e) {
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
            } catch (Exception e2) {
                logError("Failed to clear process network binding", e2);
                return;
            }
        }
        logError("Target WiFi network has no internet. Reporting to system and requesting Cellular/VPN network...", null);
        try {
            // Reporting the network as bad tells the system the Wi-Fi doesn't reach the internet.
            connectivityManager.reportNetworkConnectivity(network, false);
        } catch (Exception e3) {
            logError("Failed to report network connectivity", e3);
        }
        CellularNetworkCallback cellularNetworkCallback2 = this.cellularCallback;
        // Any earlier callback is unregistered before a new one is created, so only one cellular
        // request stays active at a time.
        if (cellularNetworkCallback2 != null) {
            try {
                connectivityManager.unregisterNetworkCallback(cellularNetworkCallback2);
            } catch (Exception e4) {
            }
        }
        // The request needs the internet capability over TRANSPORT_CELLULAR (0), so the Wi-Fi
        // without internet can't answer it itself.
        NetworkRequest build = new NetworkRequest.Builder().addCapability(12).addTransportType(0).build();
        this.boundToVpn = false;
        Object systemService2 = getSystemService("connectivity");
        ConnectivityManager connectivityManager2 = (ConnectivityManager) systemService2;
        // Scans the live networks for one with TRANSPORT_VPN (4) and internet, binding to it right
        // away instead of waiting for the request below.
        for (Network network2 : connectivityManager2.getAllNetworks()) {
            NetworkCapabilities networkCapabilities2 = connectivityManager2.getNetworkCapabilities(network2);
            if (networkCapabilities2 != null && networkCapabilities2.hasTransport(4) && networkCapabilities2.hasCapability(12)) {
                logError("Found existing VPN network during scan: " + network2 + ". Binding immediately.", null);
                try {
                    if (connectivityManager2.bindProcessToNetwork(network2)) {
                        this.boundToVpn = true;
                        this.boundNetwork = network2;
                        logError("Successfully bound to existing VPN.", null);
                    }
                } catch (Exception e5) {
                    logError("Failed to bind to existing VPN", e5);
                }
                // The scan stops at the first matching VPN, even if binding to it failed.
                break;
            }
        }
        // Same connectivity service object as at the top; the cellular request is made whether or
        // not a VPN was bound above.
        ConnectivityManager connectivityManager3 = (ConnectivityManager) systemService;
        // The callback gets the Wi-Fi network and this activity, and is stored so that later calls
        // can unregister it.
        CellularNetworkCallback cellularNetworkCallback3 = new CellularNetworkCallback(network, this);
        this.cellularCallback = cellularNetworkCallback3;
        try {
            NetworkRequester.requestNetwork(connectivityManager3, build, cellularNetworkCallback3);
        } catch (Exception e6) {
            logError("Failed to request cellular network", e6);
        }
    }

    /**
     * Logs at error level whether or not there is an exception, then sends the message to the UI
     * through one of two runnables depending on whether an exception is attached.
     */
    public final void logError(final String str, final Exception exc) {
        if (exc != null) {
            Log.e(this.logTag, str, exc);
            runOnUiThread(new UiRunnable(this, str, exc, 5));
            return;
        }
        Log.e(this.logTag, str);
        runOnUiThread(new MessageRunnable(this, 21, str));
    }

    /**
     * Unlike the internet-Wi-Fi path in ensureWifiRouting, this clears the process binding
     * unconditionally and logs when it does.
     */
    public final void unbindNetwork() {
        Object systemService = getSystemService("connectivity");
        ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
        CellularNetworkCallback cellularNetworkCallback = this.cellularCallback;
        if (cellularNetworkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(cellularNetworkCallback);
            } catch (Exception e) {
                logError("Error unregistering network callback", e);
            }
            this.cellularCallback = null;
            this.boundNetwork = null;
        }
        try {
            connectivityManager.bindProcessToNetwork(null);
            logError("Unbound process network (restored default)", null);
        } catch (Exception e2) {
            logError("Error unbinding process network", e2);
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        AuthSession authSession = this.authSession;
        if (authSession != null) {
            OAuthManager oAuthManager = authSession.oauthManager;
            if (oAuthManager != null) {
                oAuthManager.onActivityResult(i, i2, intent);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ConcurrentHashMap concurrentHashMap = this.activeTasks;
        // Copies the keys before iterating so that removing entries can't disturb the iteration.
        List<String> list = (List<String>) CollectionHelper.toList(concurrentHashMap.keySet());
        for (String str : list) {
            ChannelSession channelSession = (ChannelSession) concurrentHashMap.remove(str);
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
        ConcurrentHashMap concurrentHashMap2 = this.serverSockets;
        List<String> list2 = (List<String>) CollectionHelper.toList(concurrentHashMap2.keySet());
        for (String str2 : list2) {
            List parts = StringHelper.split(str2, new String[]{":"});
            // Keys that don't split into exactly two parts, or whose port isn't a number, are left
            // in the map unclosed.
            if (parts.size() == 2) {
                String str3 = (String) parts.get(0);
                Integer parseIntOrNull = NumberParser.parseIntOrNull((String) parts.get(1));
                if (parseIntOrNull != null) {
                    closeServerSocket(parseIntOrNull, str3);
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
                String queryParameter = data.getQueryParameter("code");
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
                    authSession.activity.runOnUiThread(new UiRunnable(queryParameter, 0, authCallback, data));
                }
            }
        }
    }

    public final void closeServerSocket(int i, String str) {
        ConcurrentHashMap concurrentHashMap = this.serverSockets;
        String str2 = str + ':' + i;
        // Removing before closing means a second call for the same key finds nothing, and close
        // failures are ignored.
        ServerSocket serverSocket = (ServerSocket) concurrentHashMap.remove(str2);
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
