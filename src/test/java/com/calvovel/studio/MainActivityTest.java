/*
 * Drives MainActivity under Robolectric through its platform channel and through direct calls to
 * its callbacks, checking network routing, server socket cleanup, address helpers and the sign-in
 * redirect. Each test gets a fresh activity from start(). call() encodes a method call with the
 * standard codec and hands it to the engine as if Dart had sent it. sent() decodes the messages
 * the activity pushed back on its channel. Fake networks are registered on the shadow
 * ConnectivityManager by network(), so routing decisions depend only on the transport and
 * capabilities given there. The sign-in tests swap in an AuthSession whose callback records each
 * code and the thread it ran on.
 */
package com.calvovel.studio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.net.*;
import android.os.*;

import com.bilibili.lib.accountoauth.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.*;
import java.nio.*;
import java.util.*;

import io.flutter.embedding.engine.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final StandardCallCodec CODEC = StandardCallCodec.INSTANCE;
    private MainActivity activity;
    private FlutterEngine engine;
    private ConnectivityManager connectivity;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the engine and the
        // channel exist before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.engine;
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A null reply buffer means nothing answered the call, so it is turned into the marker string
     * "notImplemented". Any other reply is decoded: a success gives its value, and the error tests
     * read element 0 of the returned List as the error code.
     */
    private Object call(String method, Object arguments) {
        ByteBuffer reply = engine.sendFromDart(activity.channelName, CODEC.encodeCall(new ChannelCall(method, arguments)));
        return reply == null ? "notImplemented" : CODEC.decodeEnvelope(reply);
    }

    private Network wifi(int id, int... capabilities) {
        return network(id, NetworkCapabilities.TRANSPORT_WIFI, capabilities);
    }

    /**
     * Registers the network on the shadow ConnectivityManager with a NetworkInfo, then attaches a
     * capabilities object holding exactly the given capability numbers plus one transport. The
     * activity's lookups by network therefore see only what a test passes here.
     */
    private Network network(int id, int transport, int... capabilities) {
        Network network = ShadowNetwork.newInstance(id);
        shadowOf(connectivity).addNetwork(network, ShadowNetworkInfo.newInstance(null, 0, 0, true, true));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int capability : capabilities) {
            shadowOf(caps).addCapability(capability);
        }
        shadowOf(caps).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(network, caps);
        return network;
    }

    private List<ChannelCall> sent(String method) {
        List<ChannelCall> calls = new ArrayList<>();
        for (Object[] message : engine.sentToDart) {
            // duplicate() gives an independent position over the same bytes, so decoding does not
            // consume the stored buffer and a later sent() call can decode the same messages
            // again.
            ByteBuffer bytes = ((ByteBuffer) message[1]).duplicate();
            ChannelCall call = CODEC.decodeCall(bytes);
            // Only messages on the activity's own channel with the requested method are kept, in
            // the order they were sent, so the last element is the newest.
            if (activity.channelName.equals(message[0]) && call.method.equals(method)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * Reads the varargs as key/value pairs after the first pair, for example args("a", 1, "b", 2)
     * gives {a=1, b=2}. A repeated key keeps its last value, and an odd count of extra values
     * throws on the missing value.
     */
    private Map<String, Object> args(String key, Object value, Object... more) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        for (int i = 0; i < more.length; i += 2) {
            map.put((String) more[i], more[i + 1]);
        }
        return map;
    }

    @Test
    public void wifiWithoutInternetRequestsAnotherNetworkAndTheCallbackBindsIt() {
        // Network 41 is Wi-Fi with capability 12 only. Routing to it must register
        // cellularCallback on the connectivity service and send at least one log message.
        Network wifi = wifi(41, 12);
        assertNull(call("ensureWifiRouting", args("network", wifi.toString())));
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().contains(activity.cellularCallback));
        assertFalse(sent("log").isEmpty());

        // Network 42 is never registered on the connectivity service; it only reaches the activity
        // through the callback.
        Network cellular = ShadowNetwork.newInstance(42);
        activity.cellularCallback.onAvailable(cellular);
        assertEquals(cellular, activity.boundNetwork);
        assertEquals(cellular, connectivity.getBoundNetworkForProcess());
        List<ChannelCall> states = sent("state");
        // The newest state message carries the bound network's string form, which is "42" for a
        // network made with id 42.
        assertEquals("42", ((Map) states.get(states.size() - 1).arguments).get("boundNetwork"));

        // Losing an unrelated network (43) must leave the binding alone; only losing the bound
        // network clears it and sends a state with a null boundNetwork.
        activity.cellularCallback.onLost(ShadowNetwork.newInstance(43));
        assertEquals(cellular, activity.boundNetwork);
        activity.cellularCallback.onLost(cellular);
        assertNull(activity.boundNetwork);
        assertNull(connectivity.getBoundNetworkForProcess());
        states = sent("state");
        assertNull(((Map) states.get(states.size() - 1).arguments).get("boundNetwork"));
    }

    @Test
    public void wifiWithInternetDropsTheRequestAndUnbinds() {
        call("ensureWifiRouting", args("network", wifi(41).toString()));
        Network bound = ShadowNetwork.newInstance(42);
        activity.cellularCallback.onAvailable(bound);

        // A Wi-Fi network with capabilities 12 and 16 tears down all routing state: the callback
        // is unregistered and nulled, and both the activity's binding and the process binding are
        // cleared.
        assertNull(call("ensureWifiRouting", args("network", wifi(44, 12, 16).toString())));
        assertNull(activity.cellularCallback);
        assertNull(activity.boundNetwork);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertNull(connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void boundVpnKeepsTheCallbackFromRebinding() {
        // A VPN network with capability 12 exists before the routing call, so the activity binds
        // to it at once and sets boundToVpn instead of waiting for the callback.
        Network vpn = network(50, NetworkCapabilities.TRANSPORT_VPN, 12);

        call("ensureWifiRouting", args("network", wifi(41).toString()));
        assertTrue(activity.boundToVpn);
        assertEquals(vpn, connectivity.getBoundNetworkForProcess());
        // While the process is bound to the VPN, an available network does not replace the
        // binding. Once the VPN is lost, the next available network is bound.
        activity.cellularCallback.onAvailable(ShadowNetwork.newInstance(42));
        assertEquals(vpn, activity.boundNetwork);
        activity.cellularCallback.onLost(vpn);
        Network next = ShadowNetwork.newInstance(43);
        activity.cellularCallback.onAvailable(next);
        assertEquals(next, connectivity.getBoundNetworkForProcess());
        // onDestroy must unregister every network callback and clear the process binding.
        activity.onDestroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertNull(connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void channelAnswersUnbindSocketsAndErrors() throws Exception {
        call("ensureWifiRouting", args("network", wifi(41).toString()));
        activity.cellularCallback.onAvailable(ShadowNetwork.newInstance(42));
        assertNull(call("unbindNetwork", null));
        assertNull(activity.cellularCallback);
        assertNull(connectivity.getBoundNetworkForProcess());

        ServerSocket socket = new ServerSocket(0);
        // The map key is "host:port", the form closeServerSocket rebuilds from its host and port
        // arguments to find and close the socket.
        activity.serverSockets.put("127.0.0.1:" + socket.getLocalPort(), socket);
        assertNull(call("closeServerSocket", args("port", socket.getLocalPort(), "host", "127.0.0.1")));
        assertTrue(socket.isClosed());
        assertTrue(activity.serverSockets.isEmpty());

        // An unknown method gets no reply. "999" names no registered network and gives not_found,
        // and a non-numeric port gives bad_argument.
        assertEquals("notImplemented", call("reboot", null));
        assertEquals("not_found", ((List) call("ensureWifiRouting", args("network", "999"))).get(0));
        assertEquals("bad_argument", ((List) call("closeServerSocket", args("port", "x", "host", "h"))).get(0));
    }

    @Test
    public void subnetAndAddressRules() throws Exception {
        InetAddress address = InetAddress.getByName("192.168.1.200");
        assertTrue(MainActivity.isAddressInSubnet(address, new LinkAddress(InetAddress.getByName("10.0.0.0"), 0)));
        assertFalse(MainActivity.isAddressInSubnet(address, new LinkAddress(InetAddress.getByName("192.168.2.0"), 24)));
        assertFalse(MainActivity.isAddressInSubnet(address, new LinkAddress(InetAddress.getByName("192.168.1.0"), 25)));
        assertTrue(MainActivity.isAddressInSubnet(address, new LinkAddress(InetAddress.getByName("192.168.1.128"), 25)));
        assertFalse(MainActivity.isAddressInSubnet(address, new LinkAddress(InetAddress.getByName("fe80::1"), 0)));
        // The channel form takes the address and prefix as strings and the length as an int, and
        // answers with a Boolean.
        assertEquals(true, call("isAddressInSubnet", args("address", "192.168.1.20", "prefix", "192.168.1.0", "prefixLength", 24)));

        assertEquals("192.168.1.20", call("parseIpv4Address", "192.168.1.20"));
        // Three parts, an octet above 255 and non-digit parts all make the parser return null
        // rather than throw.
        assertNull(MainActivity.parseIpv4Address("1.2.3"));
        assertNull(MainActivity.parseIpv4Address("1.2.3.256"));
        assertNull(MainActivity.parseIpv4Address("a.b.c.d"));
    }

    /**
     * JUnit creates a new test instance for each method, so these lists start empty in every test.
     */
    private final List<String> codes = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Replaces the activity's session with one built on a real OAuthManager and a callback that
     * records the code and the current thread, and returns that manager so tests can inspect it.
     */
    private OAuthManager signIn() {
        activity.authSession = new unnamed.AuthSession(activity, new OAuthManager(activity), (code, uri) -> {
            codes.add(code);
            threads.add(Thread.currentThread());
        });
        return activity.authSession.oauthManager;
    }

    @Test
    public void signInCallGetsTheRedirectCode() {
        // The channel's signIn reply is deferred; it only appears in engine.replies once a
        // redirect arrives.
        call("signIn", null);
        OAuthManager manager = activity.authSession.oauthManager;
        Intent data = new Intent();
        // The activity result is forwarded to the manager with the request code and the very same
        // data intent.
        activity.onActivityResult(7, -1, data);
        assertEquals(7, manager.results.get(0)[0]);
        assertSame(data, manager.results.get(0)[2]);

        // A redirect carrying a code query parameter completes the pending signIn call with that
        // code and finishes the manager.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://auth?code=abc")));
        assertEquals("abc", CODEC.decodeEnvelope(engine.replies.get(0)));
        assertTrue(manager.finished);
    }

    @Test
    public void redirectDeliversOnceOnTheUiThreadAndNullWithoutCode() {
        signIn();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://auth?code=abc")));
        // A second redirect is ignored, so only the first code is delivered, and delivery happens
        // on the main looper's thread.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://auth?code=def")));
        assertEquals(List.of("abc"), codes);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        signIn();
        // A redirect without a code parameter still completes the new session, but with a null
        // code.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://auth?state=1")));
        assertEquals(2, codes.size());
        assertNull(codes.get(1));
    }

    @Test
    public void destroyClosesSessionsSocketsAndSignIn() throws Exception {
        OAuthManager manager = signIn();
        boolean[] closed = new boolean[2];
        activity.activeTasks.put("a", new ChannelSession(() -> closed[0] = true));
        activity.activeTasks.put("b", new ChannelSession(() -> closed[1] = true));
        ServerSocket socket = new ServerSocket(0);
        activity.serverSockets.put("127.0.0.1:" + socket.getLocalPort(), socket);
        // The entry whose key is not in host:port form is expected to stay in the map after
        // destroy, while the well-formed entry is closed and removed.
        activity.serverSockets.put("bad-key", new ServerSocket(0));
        int statesBefore = sent("state").size();

        activity.onDestroy();
        assertTrue(closed[0] && closed[1]);
        assertTrue(activity.activeTasks.isEmpty());
        // With these two active sessions, destroy must send exactly two more state messages, close
        // both sessions and empty activeTasks.
        assertEquals(statesBefore + 2, sent("state").size());
        assertTrue(socket.isClosed());
        assertEquals(1, activity.serverSockets.size());
        assertTrue(manager.finished);

        // Once destroy has finished the sign-in, later activity results and redirects reach
        // neither the manager nor the callback.
        activity.onActivityResult(1, 0, null);
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://auth?code=abc")));
        assertTrue(manager.results.isEmpty());
        assertTrue(codes.isEmpty());
    }
}
