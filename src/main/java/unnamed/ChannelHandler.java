/*
 * The activity's network channel: registers itself under the activity's channel name and turns
 * the calls from Dart into the activity's routing, socket and sign-in work.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.Network;

import com.bilibili.lib.accountoauth.OAuthManager;
import com.calvovel.studio.MainActivity;

import java.net.InetAddress;
import java.util.Map;

public final class ChannelHandler implements ChannelCallHandler {
    public final MainActivity activity;
    public final ChannelBinding binding;

    public ChannelHandler(MainActivity activity) {
        this.activity = activity;
        // Kind 15 picks the method-channel path of ChannelBinding, so each call reaches
        // handleProcessText already decoded.
        this.binding = new ChannelBinding(15, activity.getMessenger(), StandardCallCodec.INSTANCE, null, activity.channelName);
        binding.setHandler(this);
    }

    @Override
    public void handleProcessText(ChannelCall call, ChannelResult result) {
        try {
            // Non-map arguments leave args null, so cases that read args then throw; the catch
            // turns this and any other exception into a bad_argument error naming the method.
            Map args = call.arguments instanceof Map ? (Map) call.arguments : null;
            switch (call.method) {
                case "ensureWifiRouting":
                    // Dart names the network by its toString form; a name with no match answers
                    // not_found rather than throwing.
                    Network network = findNetwork(String.valueOf(args.get("network")));
                    if (network == null) {
                        result.error("not_found", "No network " + args.get("network"), null);
                        return;
                    }
                    activity.ensureWifiRouting(network);
                    result.success(null);
                    return;
                case "unbindNetwork":
                    activity.unbindNetwork();
                    result.success(null);
                    return;
                case "closeServerSocket":
                    activity.closeServerSocket((Integer) args.get("port"), (String) args.get("host"));
                    result.success(null);
                    return;
                case "isAddressInSubnet":
                    InetAddress prefix = InetAddress.getByName((String) args.get("prefix"));
                    result.success(MainActivity.isAddressInSubnet(InetAddress.getByName((String) args.get("address")),
                            new LinkAddress(prefix, (Integer) args.get("prefixLength"))));
                    return;
                case "parseIpv4Address":
                    // Unlike the other cases, this one takes the whole argument as a string; when
                    // parsing yields null, Dart receives null.
                    InetAddress address = MainActivity.parseIpv4Address((String) call.arguments);
                    result.success(address == null ? null : address.getHostAddress());
                    return;
                case "signIn":
                    // No reply is sent now: the session's callback answers later with the code,
                    // which may be null, and the new session replaces any the activity held.
                    activity.authSession = new AuthSession(activity, new OAuthManager(activity), (code, uri) -> result.success(code));
                    return;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            result.error("bad_argument", call.method + ": " + e, null);
        }
    }

    private Network findNetwork(String id) {
        // Scans every network the system currently reports, matching on toString; the first match
        // wins.
        for (Network network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworks()) {
            if (network.toString().equals(id)) {
                return network;
            }
        }
        return null;
    }
}
