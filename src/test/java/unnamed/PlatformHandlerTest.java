/*
 * Exercises PlatformHandler, whose constructor overloads take different collaborators, across
 * platform-channel dispatch, window flags, clipboard, accessibility, text processing, menus,
 * media, zip scanning, signed HTTP posts and security providers, all under Robolectric. Most tests
 * build a handler around a single collaborator and assert on what that collaborator, the activity
 * or the engine recorded. Channel answers collect in answers through the result adapter, which
 * turns errors into "error:" plus the message and notImplemented into a marker string. The HTTP
 * tests run a local HttpServer that rebuilds the expected signed request and records each mismatch
 * in problems. Failed requests are checked through the shared ServiceHub event list.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.view.*;

import com.sun.net.httpserver.HttpServer;
import com.volcengine.zeus.*;

import io.flutter.embedding.engine.*;
import io.flutter.embedding.engine.systemchannels.*;
import io.flutter.view.*;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.*;
import java.security.*;
import java.util.*;
import java.util.zip.*;

import javax.crypto.*;
import javax.crypto.spec.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformHandlerTest {
    /**
     * Tests index answers by position, so they rely on replies arriving in call order.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ChannelResult result = new ChannelResult() {
        public void success(Object value) { answers.add(value); }
        public void error(String code, String message, Object details) { answers.add("error:" + message); }
        public void notImplemented() { answers.add("notImplemented"); }
    };

    /**
     * Records the feature ids that reach the menu open and close callbacks, so the menu test can
     * see what arrived at the window callback.
     */
    public static class MenuActivity extends Activity {
        final List<Integer> opened = new ArrayList<>();
        final List<Integer> closed = new ArrayList<>();
        @Override public boolean onMenuOpened(int featureId, Menu menu) { opened.add(featureId); return true; }
        @Override public void onPanelClosed(int featureId, Menu menu) { closed.add(featureId); }
    }

    private static MenuActivity activity() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void systemBindingAndMouseCursorDispatch() {
        FlutterEngine engine = new FlutterEngine();
        // Built with 16, the handler's delegate is a channel binding named flutter/system.
        assertEquals("flutter/system", ((ChannelBinding) new PlatformHandler(engine, 16).delegate).name);
        // Built with 0, the handler answers on flutter/mousecursor: activateSystemCursor replies
        // with null and stores the requested kind in delegate, while any other method gets no
        // reply at all.
        PlatformHandler owner = new PlatformHandler(engine, 0);
        Map<String, Object> args = new HashMap<>();
        args.put("kind", "click");
        ByteBuffer reply = engine.sendFromDart("flutter/mousecursor", StandardCallCodec.INSTANCE.encodeCall(new ChannelCall("activateSystemCursor", args)));
        assertNull(StandardCallCodec.INSTANCE.decodeEnvelope(reply));
        assertEquals("click", owner.delegate);
        assertNull(engine.sendFromDart("flutter/mousecursor", StandardCallCodec.INSTANCE.encodeCall(new ChannelCall("other", null))));
    }

    @Test
    public void systemChromeFlagsAndHaptics() {
        Activity activity = activity();
        View decor = activity.getWindow().getDecorView();
        PlatformHandler handler = new PlatformHandler(new SystemChromeController(activity));
        // Expected decor flags indexed by SystemUiMode ordinal, so the table must follow the
        // enum's order.
        int[] modes = {1798, 3846, 5894, 1792};
        for (PlatformChannel.SystemUiMode mode : PlatformChannel.SystemUiMode.values()) {
            handler.setSystemUiMode(mode);
            assertEquals(modes[mode.ordinal()], decor.getSystemUiVisibility());
        }
        // An empty overlay list gives the same flags as the third mode; top-only and bottom-only
        // lists each give their own value.
        handler.applySystemUiOverlays(new ArrayList<>());
        assertEquals(5894, decor.getSystemUiVisibility());
        handler.applySystemUiOverlays(new ArrayList<>(List.of(PlatformChannel.SystemUiOverlay.TOP_OVERLAYS)));
        assertEquals(1794, decor.getSystemUiVisibility());
        handler.applySystemUiOverlays(new ArrayList<>(List.of(PlatformChannel.SystemUiOverlay.BOTTOM_OVERLAYS)));
        assertEquals(1284, decor.getSystemUiVisibility());

        // Expected feedback constants indexed by HapticFeedbackType ordinal; the type name in the
        // assertion message identifies a failing entry.
        int[] haptics = {0, 1, 3, 6, 4, 16, 3, 17};
        for (PlatformChannel.HapticFeedbackType type : PlatformChannel.HapticFeedbackType.values()) {
            handler.performHapticFeedback(type);
            assertEquals(type.name(), haptics[type.ordinal()], shadowOf(decor).lastHapticFeedbackPerformed());
        }
    }

    @Test
    public void clipboardTextRules() {
        Activity activity = activity();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        PlatformHandler handler = new PlatformHandler(new SystemChromeController(activity));
        // With no clip the result is null. A plain-text clip is returned when the plain-text
        // format is asked for, but a clip holding only a URI gives null.
        assertNull(handler.getClipboardText(null));
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "hi"));
        assertEquals("hi", handler.getClipboardText(PlatformChannel.ClipboardContentFormat.PLAIN_TEXT));
        clipboard.setPrimaryClip(ClipData.newRawUri("l", Uri.parse("https://example.com/a")));
        assertNull(handler.getClipboardText(null));
    }

    @Test
    public void accessibilityMessagesAreAnsweredOnce() {
        List<CharSequence> announced = new ArrayList<>();
        // The overridden announce method captures announcements in a list in place of the
        // platform's accessibility output.
        View host = new View(activity()) {
            @Override public void announceForAccessibility(CharSequence text) { announced.add(text); }
        };
        AccessibilityBridge bridge = new AccessibilityBridge(host);
        PlatformHandler handler = new PlatformHandler(new AccessibilityChannelState(new AccessibilityMessageHandler(bridge)));
        String[] types = {"focus", "tap", "longPress", "announce", "tooltip"};
        for (String type : types) {
            HashMap<String, Object> message = new HashMap<>();
            message.put("type", type);
            message.put("nodeId", 3);
            message.put("data", new HashMap<>(Map.of("message", "hello")));
            // Every message type is replied to exactly once with null through a ReplyHandle
            // appending to answers, giving five nulls.
            handler.handleAccessibilityMessage(message, new ReplyHandle(answers::add));
        }
        assertEquals(Arrays.asList(null, null, null, null, null), answers);
        // Three of the messages raise node events, recorded with type 8, 1 and 2 in that order,
        // and one announcement carries the message data.
        assertEquals(List.of(8, 1, 2), bridge.nodeEvents.stream().map(event -> event[1]).toList());
        assertEquals(List.of("hello"), announced);

        // With no message handler, an empty message is still answered once, bringing the count to
        // six.
        new PlatformHandler(new AccessibilityChannelState(null)).handleAccessibilityMessage(new HashMap<>(), new ReplyHandle(answers::add));
        assertEquals(6, answers.size());
    }

    @Test
    public void processTextQueriesAndRunsTextActivities() throws Exception {
        Activity activity = activity();
        ComponentName component = new ComponentName("com.example.translate", "com.example.translate.Translate");
        // Registers a fake activity that accepts ACTION_PROCESS_TEXT for text/plain, so
        // queryTextActions returns a map keyed by its class name.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PROCESS_TEXT);
        filter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
        TextProcessor processor = new TextProcessor(activity.getPackageManager());
        ValueBundle state = new ValueBundle(null, 0, null);
        state.textProcessor = processor;
        PlatformHandler handler = new PlatformHandler(state);

        handler.handleProcessText(new ChannelCall("ProcessText.queryTextActions", null), result);
        assertTrue(((Map) answers.get(0)).containsKey(component.getClassName()));
        // The arguments are the target activity's class name, the input text and a false flag.
        ArrayList<Object> args = new ArrayList<>(List.of(component.getClassName(), "hola", false));
        handler.handleProcessText(new ChannelCall("ProcessText.processTextAction", args), result);
        // With no activity attached, the processor answers with an error instead of starting
        // anything.
        assertEquals("error:ProcessText is not bound to an activity", answers.get(1));

        processor.activity = activity;
        handler.handleProcessText(new ChannelCall("ProcessText.processTextAction", args), result);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("hola", started.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
        // Returning text under EXTRA_PROCESS_TEXT completes the pending result with that text.
        processor.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "hello"));
        assertEquals("hello", answers.get(2));
        handler.handleProcessText(new ChannelCall("ProcessText.other", null), result);
        assertEquals("notImplemented", answers.get(3));
    }

    @Test
    public void localizedStrings() {
        PlatformHandler handler = new PlatformHandler(new LocalizationHelper(activity()));
        // The default locale and zh-CN each resolve app_name from their own resources, and an
        // unknown key gives null rather than an exception.
        assertEquals("Studio", handler.getLocalizedString("app_name", null));
        assertEquals("工作室", handler.getLocalizedString("app_name", "zh-CN"));
        assertNull(handler.getLocalizedString("no_such_string", null));
    }

    @Test
    public void contentInfoCarriesWhatWasSet() {
        ClipData clip = ClipData.newPlainText("l", "t");
        // Used as a builder: the setters store values and build() yields a ContentInfo holding the
        // very same clip together with the source, URI, flags and extras.
        PlatformHandler handler = new PlatformHandler(clip, ContentInfo.SOURCE_CLIPBOARD);
        Uri uri = Uri.parse("https://example.com");
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        handler.setClipUri(uri);
        handler.setClipFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        handler.setExtras(extras);
        ContentInfo info = handler.build().impl.info;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(uri, info.getLinkUri());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals("v", info.getExtras().getString("k"));
    }

    @Test
    public void menusReachWindowCallback() {
        MenuActivity activity = activity();
        PlatformHandler handler = new PlatformHandler(new CompatActivityDelegate(activity.getWindow()));
        ActionMenu menu = new ActionMenu(activity);
        // openOptionsMenu returns true, and both opening and closing reach the window callback
        // with feature id 108.
        assertTrue(handler.openOptionsMenu(menu));
        handler.closeMenu(menu, true);
        assertEquals(List.of(108), activity.opened);
        assertEquals(List.of(108), activity.closed);
    }

    @Test
    public void mediaRoles() {
        ManifestMediaSource source = new ManifestMediaSource();
        PlatformHandler handler = new PlatformHandler(source);
        // NtpClock is static shared state, so the test puts initialized back to false to keep
        // other tests independent.
        NtpClock.initialized = false;
        handler.syncPosition();
        // With the clock not initialized, syncPosition stores this fixed sentinel as the offset.
        assertEquals(-9223372036854775807L, source.elapsedRealtimeOffsetMs);
        NtpClock.initialized = true;
        NtpClock.elapsedRealtimeOffsetMs = 100_000;
        handler.syncPosition();
        NtpClock.initialized = false;
        assertEquals(100_000, source.elapsedRealtimeOffsetMs);
        // nowMs is elapsedRealtime plus the 100000 ms offset; the comparison holds because the
        // Robolectric clock does not advance between syncPosition and this read.
        assertEquals(SystemClock.elapsedRealtime() + 100_000, source.nowMs);
        assertTrue(source.refreshScheduled);

        FlutterEngine engine = new FlutterEngine();
        new PlatformHandler(new VideoEventSink(engine, "video/events")).sendBufferingUpdate(5000);
        Map event = (Map) StandardCallCodec.INSTANCE.decodeEnvelope((ByteBuffer) engine.sentToDart.get(0)[1]);
        assertEquals("bufferingUpdate", event.get("event"));
        // The event lists buffered ranges as [start, end] pairs, here one range from 0 to 5000
        // with the end as a long.
        assertEquals(List.of(List.of(0, 5000L)), event.get("values"));

        // A media item wrapping an arbitrary object resolves to DrmManager.UNSUPPORTED.
        assertEquals(DrmManager.UNSUPPORTED, handler.resolveRequest(new MediaItemSpec(new Object())));
        SegmentUri segment = new SegmentUri("seg-1.m4s");
        PlatformHandler index = new PlatformHandler(segment);
        // Wrapping a segment, the handler returns that same segment for index 7, returns the
        // second of two values, and reports a playback rate of 1.
        assertSame(segment, index.getMediaSource(7));
        assertEquals(2, index.selectSecond(1, 2));
        assertEquals(1, index.getPlaybackRate(7));
    }

    /**
     * Writes one small entry and, when given, an archive comment, then returns the temp file.
     */
    private static File zip(String comment) throws Exception {
        File file = File.createTempFile("eocd", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("content".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    @Test
    public void endOfCentralDirectorySearch() throws Exception {
        for (String comment : new String[]{null, "archive comment"}) {
            File file = zip(comment);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                android.util.Pair found = PlatformHandler.findEndOfCentralDirectory(raf, 65535);
                // The end record is 22 bytes plus the comment, so with the 15-character comment it
                // starts 37 bytes before the end of the file.
                long expected = file.length() - 22 - (comment == null ? 0 : comment.length());
                assertEquals(expected, found.second);
                // The returned buffer must read the record's signature as 0x06054b50 at index 0,
                // which needs little-endian byte order.
                assertEquals(0x06054b50, ((ByteBuffer) found.first).getInt(0));
            }
        }
        File plain = File.createTempFile("plain", ".bin");
        try (RandomAccessFile raf = new RandomAccessFile(plain, "rw")) {
            // Ten zero bytes are shorter than an end record, and 210 zero bytes hold no signature,
            // so both searches return null.
            raf.write(new byte[10]);
            assertNull(PlatformHandler.findEndOfCentralDirectory(raf, 100));
            raf.write(new byte[200]);
            assertNull(PlatformHandler.findEndOfCentralDirectory(raf, 100));
            // A maxCommentSize outside 0 to 65535 is rejected with IllegalArgumentException naming
            // the bad value.
            for (int bad : new int[]{-1, 65536}) {
                try {
                    PlatformHandler.findEndOfCentralDirectory(raf, bad);
                    fail();
                } catch (IllegalArgumentException e) {
                    assertEquals("maxCommentSize: " + bad, e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the MAC as lowercase hex text, which is what the signature and the derived key are
     * built from.
     */
    private static String hmac(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return HexFormat.of().formatHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The server reads status and answer when it responds, so each request can be given its own
     * reply.
     */
    private int status;
    private String answer;
    private final List<String> problems = new ArrayList<>();

    private HttpServer server() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin", exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String date = exchange.getRequestHeaders().getFirst("X-mars-date");
                String sha = HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8)));
                // The signing key is the hex text of HMAC(date, app secret) used as UTF-8 key
                // bytes; the signature is an HMAC under it over "x-mars-date:", the date, a
                // newline and the body's SHA-256 hex.
                String signature = hmac("x-mars-date:" + date + "\n" + sha, hmac(date, "secret"));
                String expected = "HMAC-SHA256 Credential=key1,SignedHeaders=x-mars-date;,Signature=" + signature;
                com.sun.net.httpserver.Headers h = exchange.getRequestHeaders();
                // Method, body, Authorization and four other headers are joined into one string
                // and compared at once. A mismatch is recorded but still answered, so the client
                // never waits on a failed check.
                String got = exchange.getRequestMethod() + body + h.getFirst("Authorization") + h.getFirst("get-svc")
                        + h.getFirst("x-sdk-version") + h.getFirst("X-Device") + h.getFirst("Content-Type");
                if (!got.equals("POST{\"q\":1}" + expected + "10.0.1-alpha.1dev-9application/json; charset=utf-8")) {
                    problems.add(got);
                }
            } catch (Exception e) {
                problems.add(e.toString());
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Tt-Logid", "log-1");
            // A length of -1 tells HttpServer to send no body, which the empty-answer case needs.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // These properties and the X-Device header are global, so they stay set for any later test
        // in the same JVM.
        System.setProperty("zeus.video.appKey", "key1");
        System.setProperty("zeus.video.appSecretKey", "secret");
        GlobalParam.getInstance().getRequestHeader().put("X-Device", "dev-9");
        return server;
    }

    /**
     * Asserts exactly one new event since before and returns its fields 0, 1 and 3 joined by
     * spaces.
     */
    private String lastReport(int before) {
        List<Object[]> events = ServiceHub.getInstance().events;
        assertEquals(before + 1, events.size());
        Object[] event = events.get(before);
        return event[0] + " " + event[1] + " " + event[3];
    }

    @Test
    public void signedPostReturnsParsedAnswer() throws Exception {
        HttpServer server = server();
        try {
            int before = ServiceHub.getInstance().events.size();
            status = 200;
            answer = "{\"error_no\":0,\"data\":7}";
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin";
            // A zero error_no gives the parsed JSON and the X-Tt-Logid header as logId, and
            // reports no event.
            ValueBundle bundle = PlatformHandler.getInstance().executePost(url, "{\"q\":1}", "video");
            assertEquals(List.of(), problems);
            assertEquals(7, bundle.json.getInt("data"));
            assertEquals("log-1", bundle.logId);
            assertEquals(before, ServiceHub.getInstance().events.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedPostsAreReported() throws Exception {
        HttpServer server = server();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin";
        // Each case is an HTTP status, a response body and the expected report: non-zero error_no
        // gives 12004 with that number, an empty body gives 12003 with -1, and status 500 gives
        // 12001 with 500.
        Object[][] cases = {{200, "{\"error_no\":5}", "{\"status_code\":\"12004\",\"error_code\":\"5\"}"},
                {200, "", "{\"status_code\":\"12003\",\"error_code\":\"-1\"}"}, {500, "x", "{\"status_code\":\"12001\",\"error_code\":\"500\"}"}};
        try {
            for (Object[] c : cases) {
                int before = ServiceHub.getInstance().events.size();
                status = (Integer) c[0];
                answer = (String) c[1];
                PlatformHandler.getInstance().executePost(url, "{\"q\":1}", "video");
                assertEquals("request_finish " + c[2] + " {\"logid\":\"log-1\"}", lastReport(before));
            }
        } finally {
            server.stop(0);
        }
        int port;
        // The probe socket is closed before the request, so nothing listens on that port. The post
        // then returns null JSON and reports 12002.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        int before = ServiceHub.getInstance().events.size();
        ValueBundle bundle = PlatformHandler.getInstance().executePost("http://127.0.0.1:" + port + "/plugin", "{}", "video");
        assertNull(bundle.json);
        assertTrue(lastReport(before).startsWith("request_finish {\"status_code\":\"12002\""));
    }

    @Test
    public void securityProviderFromFirstThatCanMakeIt() throws Exception {
        Security.addProvider(new Provider("AndroidOpenSSL", "1", "test") { });
        Security.addProvider(new Provider("Conscrypt", "1", "test") { });
        // The engine fails for every provider except the one named Conscrypt, so
        // getSecurityProvider has to move past providers that throw and return the first success.
        CryptoEngine conscrypt = (algorithm, provider) -> {
            if (!provider.getName().equals("Conscrypt")) {
                throw new NoSuchAlgorithmException();
            }
            return algorithm + "@Conscrypt";
        };
        assertEquals("AES@Conscrypt", new PlatformHandler(conscrypt).getSecurityProvider("AES"));
        try {
            // With an unknown algorithm every provider fails, and the handler throws "No good
            // Provider found." with a NoSuchAlgorithmException as the cause.
            new PlatformHandler(CryptoEngine.CIPHER).getSecurityProvider("NoSuchCipher");
            fail();
        } catch (GeneralSecurityException e) {
            assertEquals("No good Provider found.", e.getMessage());
            assertTrue(e.getCause() instanceof NoSuchAlgorithmException);
        }
    }

    @Test
    public void sharedInstanceAndPlainDelegates() {
        // getInstance always returns one shared handler whose HTTP client has a 5000 read timeout.
        // The int constructor picks the delegate: 6 gives a plain Object, 9 a SlotTable with ten
        // slots, and 18 an empty list.
        assertSame(PlatformHandler.getInstance(), PlatformHandler.getInstance());
        assertEquals(5000, ((HttpClient) PlatformHandler.getInstance().delegate).config.readTimeout);
        assertEquals(Object.class, new PlatformHandler(6).delegate.getClass());
        assertEquals(10, ((SlotTable) new PlatformHandler(9).delegate).slots.length);
        assertEquals(List.of(), new PlatformHandler(18).delegate);
    }
}
