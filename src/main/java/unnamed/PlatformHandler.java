/*
 * Adapts one untyped delegate to many unrelated roles. Each constructor picks the delegate's type,
 * and each method casts it back to the type it needs, so a method only works on an instance built
 * with a matching delegate; any other pairing fails with a ClassCastException. The roles are
 * Flutter system-channel work (system UI flags, haptics, clipboard text, accessibility messages,
 * text-processing calls), forwarding to a ContentInfo builder, media-index stubs that return
 * constants, a ZIP end-of-central-directory search, and a signed JSON POST whose outcome is
 * reported as a "request_finish" event. Security-provider selection is also delegated.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

import com.volcengine.zeus.GlobalParam;
import com.volcengine.zeus.Zeus;
import com.volcengine.zeus.log.ZeusLogger;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.view.AccessibilityBridge;
import io.flutter.view.AccessibilityMessageHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformHandler
    implements MenuCallback, EnginePolicy, ContentInfoBuilder, ChannelMessageHandler, ChannelCallHandler, SegmentIndex {
  /**
   * Holds the role-specific object that nearly every instance method casts and uses; its concrete
   * type depends entirely on which constructor built this instance.
   */
  public Object delegate;
  /**
   * Lazily created shared instance; volatile so the double-checked locking in getInstance never
   * publishes a partly built object.
   */
  public static volatile PlatformHandler instance;

  /**
   * Wires a channel on the given messenger; kind 16 keeps the "flutter/system" binding as the
   * delegate, and every other kind binds "flutter/mousecursor" instead.
   */
  public PlatformHandler(ChannelMessenger binaryMessenger, int kind) {
    switch (kind) {
      case 16:
        this.delegate =
          new ChannelBinding(
            6,
            binaryMessenger,
            JsonCodec.INSTANCE,
            null,
            "flutter/system"
          );
          break;
      default:
        // In this branch the binding is not stored, so delegate stays null and the instance only
        // serves as the dispatcher's owner.
        ServiceHub dispatcher = new ServiceHub(this, 11);
        new ChannelBinding(
            15,
            binaryMessenger,
            StandardCallCodec.INSTANCE,
            null,
            "flutter/mousecursor"
          ).setHandler(dispatcher);
    }
  }

  /**
   * Wraps an already built delegate, which callers choose to match the methods they will call.
   */
  public PlatformHandler(Object delegate) {
    this.delegate = delegate;
  }

  /**
   * Starts a ContentInfo builder for the clip; setClipUri, setClipFlags and setExtras mutate it,
   * and build wraps the result.
   */
  public PlatformHandler(ClipData clip, int source) {
    this.delegate = ContentInfoHelper.newBuilder(clip, source);
  }

  /**
   * Builds through the int constructor with kind 0, which falls to its default branch, so the
   * shared instance always carries the HttpClient that executePost casts the delegate to.
   */
  public static PlatformHandler getInstance() {
    if (instance == null) {
      synchronized (PlatformHandler.class) {
        if (instance == null) {
          instance = new PlatformHandler(0);
        }
      }
    }
    return instance;
  }

  /**
   * Kinds 6, 9 and 18 give a plain lock-style Object, a SlotTable sized 10, or an empty list; any
   * other kind, 0 included, builds an HTTP client.
   */
  public PlatformHandler(int kind) {
    switch (kind) {
      case 6:
        this.delegate = new Object();
        return;
      case 9:
        this.delegate = new SlotTable(10);
        return;
      case 18:
        this.delegate = new ArrayList<>();
        return;
      default:
        {
          HttpClientConfig config = new HttpClientConfig();
          TimeUnit unit = TimeUnit.SECONDS;
          // Connect, read and write timeouts are each five seconds, checked by HttpUtil before the
          // client is built.
          config.connectTimeout = HttpUtil.checkDuration(5L, unit);
          config.readTimeout = HttpUtil.checkDuration(5L, unit);
          config.writeTimeout = HttpUtil.checkDuration(5L, unit);
          this.delegate = new HttpClient(config);
          return;
        }
    }
  }

  // Locates the ZIP end of central directory record (signature 0x06054b50) at the end of
  // the file and returns it with its absolute offset.
  public static Pair findEndOfCentralDirectory(RandomAccessFile file, int maxCommentSize) throws IOException {
    // Valid comment lengths are 0 to 65535, the range the record's 16-bit comment-length field can
    // express; other values go to Checks.invalidArgument and yield null.
    if (maxCommentSize >= 0 && maxCommentSize <= 65535) {
      long fileLength = file.length();
      // 22 bytes is the size of the record without a comment, so anything shorter cannot hold one
      // and returns null.
      if (fileLength >= 22L) {
        // Reads only the file tail: the fixed record plus as much comment as the file can hold.
        // For a 100-byte file and maxCommentSize 65535 the buffer is min(65535, 78) + 22 = 100
        // bytes, read from offset 0.
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileLength - 22L) + 22);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        buffer.order(order);
        long bufferOffset = fileLength - buffer.capacity();
        file.seek(bufferOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        if (buffer.order() != order) {
          Checks.invalidArgument("ByteBuffer byte order must be little endian");
          return null;
        }
        int capacity = buffer.capacity();
        int recordOffset;
        search: {
          if (capacity >= 22) {
            int maxOffset = capacity - 22;
            int maxComment = Math.min(maxOffset, 65535);
            // Scans backwards from the latest possible record start, trying comment lengths 0, 1,
            // 2 and so on. A match needs both the signature and a comment-length field (offset 20)
            // equal to the bytes that follow, so the record must end exactly at end of file. In
            // the 100-byte example, commentLength 0 tests offset 78.
            for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
              recordOffset = maxOffset - commentLength;
              if (buffer.getInt(recordOffset) == 101010256
                  && (buffer.getShort(recordOffset + 20) & 0xffff) == commentLength) {
                break search;
              }
            }
          }
          // Reached only when the loop finishes without breaking out, marking that no record was
          // found.
          recordOffset = -1;
        }
        if (recordOffset != -1) {
          ((Buffer) buffer).position(recordOffset);
          // The slice starts at the record, so callers read its fields from index 0; slices
          // default to big-endian, hence the order is set again.
          ByteBuffer record = buffer.slice();
          record.order(ByteOrder.LITTLE_ENDIAN);
          // The returned offset is absolute in the file: the buffer's file offset plus the
          // record's place in the buffer.
          return Pair.create(record, bufferOffset + recordOffset);
        }
      }
      return null;
    }
    Checks.invalidArgument(Strings.prefixed(maxCommentSize, "maxCommentSize: "));
    return null;
  }

  public void syncPosition() {
    ManifestMediaSource player = (ManifestMediaSource) this.delegate;
    long position;
    // Reads the clock offset under its lock so the initialized flag and the value are seen
    // together; before initialization the large negative sentinel is stored instead.
    synchronized (NtpClock.LOCK) {
      position = NtpClock.initialized ? NtpClock.elapsedRealtimeOffsetMs : -9223372036854775807L;
    }
    player.elapsedRealtimeOffsetMs = position;
    // The offset must be stored before processManifest runs, which is passed true here.
    player.processManifest(true);
  }

  // Applies the given system UI overlays by clearing their hide flags from an
  // immersive base mask.
  public void applySystemUiOverlays(ArrayList overlays) {
    SystemChromeController controller = (SystemChromeController) this.delegate;
    int systemUiVisibility;
    // With no overlays the mask equals the one setSystemUiMode uses for IMMERSIVE_STICKY;
    // otherwise the loop only clears bits from the base.
    if (overlays.isEmpty()) { // all overlays are hidden
      systemUiVisibility = 5894;
    } else {
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION
      systemUiVisibility = 1798;
    }
    // Each listed overlay clears its hide bits. With both overlays, 1798 loses 4, 2 and 512 and
    // becomes 1280, leaving layout flags only.
    for (int i = 0; i < overlays.size(); ++i) {
      switch ((PlatformChannel.SystemUiOverlay) overlays.get(i)) {
          // Unset SYSTEM_UI_FLAG_FULLSCREEN (mask = ~4)
        case TOP_OVERLAYS:
          systemUiVisibility &= -5;
          break;
          // Unset SYSTEM_UI_FLAG_HIDE_NAVIGATION and SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          // (mask = ~(2 | 512))
        case BOTTOM_OVERLAYS:
          systemUiVisibility &= -3 & -513;
          break;
      }
    }
    // Stores the mask before asking the controller to reapply it, so updateSystemUi sees the new
    // flags.
    controller.systemUiFlags = systemUiVisibility;
    controller.updateSystemUi();
  }

  // Maps a SystemUiMode to the corresponding SYSTEM_UI_FLAG_* bitmask and applies it.
  public void setSystemUiMode(PlatformChannel.SystemUiMode mode) {
    SystemChromeController controller = (SystemChromeController) this.delegate;
    int systemUiVisibility;
    if (mode == PlatformChannel.SystemUiMode.LEAN_BACK) {
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_FULLSCREEN
      systemUiVisibility = 1798;
    } else if (mode == PlatformChannel.SystemUiMode.IMMERSIVE) {
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
      // SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_HIDE_NAVIGATION |
      // SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE
      systemUiVisibility = 3846;
    } else if (mode == PlatformChannel.SystemUiMode.IMMERSIVE_STICKY) {
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      systemUiVisibility = 5894;
    } else {
      // Unknown modes leave the current flags untouched, as does EDGE_TO_EDGE below API 29.
      if (mode != PlatformChannel.SystemUiMode.EDGE_TO_EDGE || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return;
      }
      // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      // | SYSTEM_UI_FLAG_LAYOUT_STABLE
      systemUiVisibility = 1792;
    }
    controller.systemUiFlags = systemUiVisibility;
    controller.updateSystemUi();
  }

  // Performs haptic feedback for the given HapticFeedbackType using
  // View.performHapticFeedback with these HapticFeedbackConstants:
  // STANDARD -> LONG_PRESS
  // LIGHT_IMPACT -> VIRTUAL_KEY
  // MEDIUM_IMPACT -> KEYBOARD_TAP
  // HEAVY_IMPACT -> CONTEXT_CLICK
  // SELECTION_CLICK -> CLOCK_TICK
  // SUCCESS / WARNING / ERROR (API >= 30) -> CONFIRM /
  // KEYBOARD_TAP / REJECT
  public void performHapticFeedback(PlatformChannel.HapticFeedbackType type) {
    // Haptics go through the activity window's decor view, so this needs a controller whose
    // activity is an Activity.
    View decorView = ((Activity) ((SystemChromeController) this.delegate).activity).getWindow().getDecorView();
    switch (type) {
      case STANDARD:
        decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        break;
      case LIGHT_IMPACT:
        decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        break;
      case ERROR_NOTIFICATION:
        // On API levels below 30 the notification types fall through and produce no feedback;
        // types not listed in the switch also do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          decorView.performHapticFeedback(HapticFeedbackConstants.REJECT);
        }
        break;
      case HEAVY_IMPACT:
        decorView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        break;
      case WARNING_NOTIFICATION:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        break;
      case MEDIUM_IMPACT:
        decorView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        break;
      case SELECTION_CLICK:
        decorView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        break;
      case SUCCESS_NOTIFICATION:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          decorView.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
        }
        break;
    }
  }

  /**
   * Index stub: every segment reports a minimum position of 0 regardless of segmentNum.
   */
  @Override
  public long getMinPosition(long segmentNum) {
    return 0;
  }

  /**
   * Closing is delegated to the compat activity's action menu; allMenusAreClosing is ignored.
   */
  @Override
  public void closeMenu(ActionMenu menu, boolean allMenusAreClosing) {
    ((CompatActivityDelegate) (this.delegate)).closeActionMenu(menu);
  }

  /**
   * Builds the platform ContentInfo from the builder set up by the ClipData constructor and wraps
   * it twice for callers.
   */
  @Override
  public ContentInfoWrapper build() {
    return new ContentInfoWrapper(new ContentInfoImpl(((ContentInfo.Builder) this.delegate).build()));
  }

  /**
   * Always picks the second argument and ignores the first.
   */
  @Override
  public long selectSecond(long first, long second) {
    return second;
  }

  /**
   * Handles one accessibility channel message; every path ends with a null reply, sent exactly
   * once.
   */
  @Override
  public void handleAccessibilityMessage(Object message, ReplyHandle reply) {
    AccessibilityChannelState channelState = (AccessibilityChannelState) this.delegate;
    // Without an attached handler no action is taken, but the sender still gets its null reply.
    if (channelState.handler == null) {
      reply.reply(null);
      return;
    }
    // The message is a map with "type", a nested "data" map, and, for node actions, a top-level
    // "nodeId".
    HashMap messageMap = (HashMap) message;
    String type = (String) messageMap.get("type");
    HashMap data = (HashMap) messageMap.get("data");
    switch (type) {
      // focus, tap and longPress differ only in the event type sent for the node; a missing
      // nodeId skips the event.
      case "focus":
        Integer focusNodeId = (Integer) messageMap.get("nodeId");
        if (focusNodeId != null) {
          ((AccessibilityMessageHandler) channelState.handler).bridge.sendAccessibilityEvent(focusNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_FOCUSED);
          break;
        }
        break;
      case "tap":
        Integer tapNodeId = (Integer) messageMap.get("nodeId");
        if (tapNodeId != null) {
          ((AccessibilityMessageHandler) channelState.handler).bridge.sendAccessibilityEvent(tapNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_CLICKED);
          break;
        }
        break;
      case "longPress":
        Integer longPressNodeId = (Integer) messageMap.get("nodeId");
        if (longPressNodeId != null) {
          ((AccessibilityMessageHandler) channelState.handler).bridge.sendAccessibilityEvent(longPressNodeId.intValue(), AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
          break;
        }
        break;
      // Tooltips are raised as a custom event only below API 28; on newer versions nothing is
      // sent.
      case "tooltip":
        String tooltip = (String) data.get("message");
        if (tooltip != null) {
          AccessibilityBridge bridge = ((AccessibilityMessageHandler) channelState.handler).bridge;
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.getText().add(tooltip);
            bridge.sendAccessibilityEvent(event);
            break;
          }
        }
        break;
      // Announcements still go through announceForAccessibility on API 36 and later; the extra
      // step there is only a logged warning.
      case "announce":
        String announcement = (String) data.get("message");
        if (announcement != null) {
          AccessibilityMessageHandler handler = (AccessibilityMessageHandler) channelState.handler;
          if (Build.VERSION.SDK_INT >= 36) {
            Log.w(
                "AccessibilityBridge",
                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android."
                    + " Migrate to using semantic properties for a more robust and accessible user"
                    + " experience.\n"
                    + "Flutter: If you are unsure why you are seeing this bug, it might be because"
                    + " you are using a widget that calls this method. See"
                    + " https://github.com/flutter/flutter/issues/165510 for more details.\n"
                    + "Android documentation:"
                    + " https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
          }
          handler.bridge.rootAccessibilityView.announceForAccessibility(announcement);
          break;
        }
        break;
    }
    reply.reply(null);
  }

  /**
   * Sets the link URI on the builder made by the ClipData constructor.
   */
  @Override
  public void setClipUri(Uri uri) {
    ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.delegate, uri);
  }

  @Override
  public long getOffsetMin(long first, long second) {
    return 0;
  }

  /**
   * Returns the same large negative sentinel that syncPosition stores when the clock is not
   * initialized.
   */
  @Override
  public long getOffsetMax(long first, long second) {
    return -9223372036854775807L;
  }

  /**
   * Every segment number maps to the single delegate, so this instance must be built around a
   * SegmentUri.
   */
  @Override
  public SegmentUri getMediaSource(long segmentNum) {
    return (SegmentUri) this.delegate;
  }

  /**
   * Sets the ContentInfo flags on the builder made by the ClipData constructor.
   */
  @Override
  public void setClipFlags(int flags) {
    ContentInfoHelper.setFlags((ContentInfo.Builder) this.delegate, flags);
  }

  public static LoadResult fail(NtpClock call) {
    new ReplyHandle(12);
    call.getClass();
    new HashMap();
    throw null;
  }

  /**
   * Always reports enabled, with no condition checked.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Returns a constant 1 for every segment.
   */
  @Override
  public long getPlaybackRate(long segmentNum) {
    return 1;
  }

  @Override
  public long getCurrentPosition() {
    return 0;
  }

  @Override
  public long getVolumeScale(long first, long second) {
    return 1;
  }

  /**
   * Sends one buffered range from 0 to the given position; for 5000 the event is {"event":
   * "bufferingUpdate", "values": [[0, 5000]]}.
   */
  public void sendBufferingUpdate(long bufferedPosition) {
    HashMap event = new HashMap();
    event.put("event", "bufferingUpdate");
    event.put("values", Collections.singletonList(Arrays.asList(0, Long.valueOf(bufferedPosition))));
    ((VideoEventSink) this.delegate).send(event);
  }

  @Override
  public boolean openOptionsMenu(ActionMenu menu) {
    // Notifies the window callback that the menu opened, under feature id 108; a missing callback
    // skips that, but true is returned either way.
    Window.Callback callback = ((CompatActivityDelegate) this.delegate).window.getCallback();
    if (callback != null) {
      callback.onMenuOpened(108, menu);
    }
    return true;
  }

  /**
   * Attaches the bundle as extras on the builder made by the ClipData constructor.
   */
  @Override
  public void setExtras(Bundle bundle) {
    ContentInfoHelper.setExtras((ContentInfo.Builder) this.delegate, bundle);
  }

  public DrmManager resolveRequest(MediaItemSpec request) {
    // These dereferences throw a NullPointerException when the request has no local configuration;
    // otherwise the answer is always UNSUPPORTED.
    request.localConfiguration.getClass();
    request.localConfiguration.getClass();
    return DrmManager.UNSUPPORTED;
  }

  /**
   * Looks up a string resource by name, optionally in another locale, returning null when no such
   * resource exists.
   */
  public String getLocalizedString(String name, String localeTag) {
    LocalizationHelper util = (LocalizationHelper) this.delegate;
    Context context = util.context;
    // A locale tag, parsed by LocalizationHelper.localeFromString, swaps in a context built from a
    // copy of the current configuration, so the app's own configuration is left unchanged.
    if (localeTag != null) {
      Locale locale = LocalizationHelper.localeFromString(localeTag);
      Configuration configuration = new Configuration(context.getResources().getConfiguration());
      configuration.setLocale(locale);
      context = context.createConfigurationContext(configuration);
    }
    // The package name always comes from the original context; getIdentifier returns 0 for an
    // unknown name, which maps to null.
    int resId = context.getResources().getIdentifier(name, "string", util.context.getPackageName());
    if (resId != 0) {
      return context.getResources().getString(resId);
    }
    return null;
  }

  @Override
  public long getSeekStart(long first, long second) {
    return 0;
  }

  /**
   * Reads only the first clipboard item, and only when the requested format is plain text or
   * unspecified.
   */
  public CharSequence getClipboardText(PlatformChannel.ClipboardContentFormat contentFormat) {
    Activity activity = (Activity) ((SystemChromeController) this.delegate).activity;
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    boolean hasPrimaryClip = clipboard.hasPrimaryClip();
    CharSequence charSequence = null;
    try {
      if (!hasPrimaryClip) {
        return null;
      }
      ClipData clipData = clipboard.getPrimaryClip();
      if (clipData == null
          || contentFormat != null && contentFormat != PlatformChannel.ClipboardContentFormat.PLAIN_TEXT) {
        return null;
      }
      // Prefers the item's direct text; a URI is the fallback, and only content URIs are read.
      ClipData.Item itemAt = clipData.getItemAt(0);
      CharSequence text = itemAt.getText();
      if (text != null) {
        return text;
      }
      Uri clipUri = itemAt.getUri();
      if (clipUri == null) {
        Log.w("PlatformPlugin", "Clipboard item contained no textual content nor a URI to retrieve it from.");
        return null;
      }
      String scheme = clipUri.getScheme();
      if (!scheme.equals("content")) {
        Log.w("PlatformPlugin", "Clipboard item contains a Uri with scheme '" + scheme + "'that is unhandled.");
        return null;
      }
      AssetFileDescriptor openTypedAssetFileDescriptor =
          activity.getContentResolver().openTypedAssetFileDescriptor(clipUri, "text/*", null);
      charSequence = itemAt.coerceToText(activity);
      if (openTypedAssetFileDescriptor != null) {
        openTypedAssetFileDescriptor.close();
      }
      return charSequence;
    } catch (SecurityException e) {
      // Missing read permission for the URI lands here and yields null.
      Log.w("PlatformPlugin", "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview", e);
      return null;
    } catch (FileNotFoundException e) {
      Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.");
      return null;
    } catch (IOException e) {
      Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e);
      // A failed close still returns the text coerceToText already produced.
      return charSequence;
    }
  }

  @Override
  public void handleProcessText(ChannelCall call, ChannelResult result) {
    // Handles ProcessText channel calls; without a text processor the method returns without
    // touching result.
    ValueBundle handler = (ValueBundle) this.delegate;
    TextProcessor textProcessorRegistry = (TextProcessor) handler.textProcessor;
    if (textProcessorRegistry != null) {
      String method = call.method;
      Object arguments = call.arguments;
      if (method.equals("ProcessText.processTextAction")) {
        try {
          // Arguments arrive as a list of [actionId, inputText, readOnly]; the result is handed on
          // for the processor to complete.
          ArrayList args = (ArrayList) arguments;
          String actionId = (String) args.get(0);
          String inputText = (String) args.get(1);
          boolean readOnly = (Boolean) args.get(2);
          ((TextProcessor) handler.textProcessor).processTextAction(actionId, inputText, readOnly, result);
        } catch (IllegalStateException e) {
          // Only IllegalStateException becomes a channel error; other exceptions, such as bad
          // argument types, propagate.
          result.error("error", e.getMessage(), null);
        }
      } else if (method.equals("ProcessText.queryTextActions")) {
        try {
          result.success(textProcessorRegistry.queryTextActions());
        } catch (IllegalStateException e) {
          result.error("error", e.getMessage(), null);
        }
      } else {
        result.notImplemented();
      }
    }
  }

  /**
   * Sends a JSON POST signed with the plugin's keys through the delegate HttpClient, reports the
   * outcome, and returns the parsed JSON with the response log id.
   */
  public ValueBundle executePost(String url, String body, String pluginName) {
    // The body charset comes from the content type; when its charset is missing or unsupported,
    // the type gets "; charset=utf-8" appended and UTF-8 is used.
    ContentType contentType = ContentType.parse("application/json; charset=utf-8");
    Charset charset = HttpUtil.UTF_8;
    if (contentType != null) {
      Charset declaredCharset;
      try {
        String charsetName = contentType.charset;
        if (charsetName != null) {
          declaredCharset = Charset.forName(charsetName);
        } else {
          declaredCharset = null;
        }
      } catch (IllegalArgumentException unused) {
        declaredCharset = null;
      }
      if (declaredCharset == null) {
        contentType = ContentType.parse(contentType + "; charset=utf-8");
      } else {
        charset = declaredCharset;
      }
    }
    byte[] bytes = body.getBytes(charset);
    int length = bytes.length;
    long byteCount = bytes.length;
    long count = length;
    // Bounds check over the whole array (offset 0, full length) before wrapping it; it cannot fail
    // for a freshly encoded array.
    if (count < 0L || 0L > byteCount || byteCount < count) {
      throw new ArrayIndexOutOfBoundsException();
    }
    ByteContent requestBody = new ByteContent(contentType, length, bytes, 3);
    RequestBuilder requestBuilder = new RequestBuilder();
    requestBuilder.url(url);
    String mAppKey = Zeus.getPlugin(pluginName).mAppKey;
    String mAppSecretKey = Zeus.getPlugin(pluginName).mAppSecretKey;
    // Timestamp is UTC in compact yyyyMMdd'T'HHmmss'Z' form; the same string goes into the
    // X-mars-date header and the signature.
    SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.CHINA);
    simple.setTimeZone(TimeZone.getTimeZone("UTC"));
    String format = simple.format(new Date());
    // The signing key is derived from the timestamp; the signature covers the date header
    // and the hash of the body.
    String signingKey = HmacSigner.sign(format, mAppSecretKey);
    String signedHeaders = "X-Mars-Date".toLowerCase() + ";";
    // Canonical header line is the lowercased header name, a colon, the whitespace-stripped
    // timestamp and a newline; the signed-headers list names only that header.
    String canonicalHeaders = "X-Mars-Date".toLowerCase() + ":" + format.replaceAll("\\s", "") + "\n";
    StringBuilder sb = new StringBuilder();
    sb.append("HMAC-SHA256 Credential=");
    sb.append(mAppKey);
    sb.append(",SignedHeaders=");
    sb.append(signedHeaders);
    sb.append(",Signature=");
    // Signature input is the canonical header line followed by the lowercase hex SHA-256 of the
    // body, keyed with the timestamp-derived signing key.
    sb.append(HmacSigner.sign(canonicalHeaders + Digests.sha256Hex(body.getBytes()).toLowerCase(), signingKey));
    String authorization = sb.toString();
    HeaderList.checkHeader("Authorization", authorization);
    requestBuilder.headers.set("Authorization", authorization);
    HeaderList.checkHeader("X-mars-date", format);
    requestBuilder.headers.set("X-mars-date", format);
    HeaderList.checkHeader("Content-Type", "application/json; charset=utf-8");
    requestBuilder.headers.set("Content-Type", "application/json; charset=utf-8");
    HeaderList.checkHeader("get-svc", "1");
    requestBuilder.headers.set("get-svc", "1");
    HeaderList.checkHeader("x-sdk-version", "0.0.1-alpha.1");
    requestBuilder.headers.set("x-sdk-version", "0.0.1-alpha.1");
    // Global headers are appended with add rather than set, so they sit beside the fixed ones;
    // entries with null values are skipped.
    Map requestHeaders = GlobalParam.getInstance().getRequestHeader();
    for (String headerName : (Set<String>) requestHeaders.keySet()) {
      String headerValue = (String) requestHeaders.get(headerName);
      if (headerValue != null) {
        requestBuilder.headers.add(headerName, headerValue);
      }
    }
    ZeusLogger.i("Zeus/download_zeus", "executePost, url: " + url + " sdkVersion: 0.0.1-alpha.1\nbody: " + body);
    requestBuilder.method("POST", requestBody);
    // The builder must get its URL, headers and POST body before this call creates the request.
    HttpRequest request = requestBuilder.build();
    String logId = "";
    int statusCode;
    String failure;
    int errorType;
    try {
      HttpClient client = (HttpClient) this.delegate;
      // Each call is new and uses a no-op event listener; execute blocks until the response
      // arrives or throws.
      HttpCall call = new HttpCall(client, request);
      call.eventListener = CallEvents.NONE;
      HttpResponse response = call.execute();
      statusCode = response.code;
      logId = response.header("X-Tt-Logid");
      // Only a 2xx status with a body is parsed; any other status, or a 2xx without a body, falls
      // through to the 12001 failure.
      if (statusCode >= 200 && statusCode < 300) {
        ResponseContent responseBody = response.body;
        if (responseBody != null) {
          ByteSource source = responseBody.source();
          String responseText;
          try {
            ContentType bodyType = responseBody.contentType();
            Charset bodyCharset;
            // Uses the response's declared charset when valid, else UTF-8; readBomAsCharset lets a
            // byte-order mark override either.
            if (bodyType != null) {
              bodyCharset = HttpUtil.UTF_8;
              try {
                String charsetName = bodyType.charset;
                if (charsetName != null) {
                  bodyCharset = Charset.forName(charsetName);
                }
              } catch (IllegalArgumentException unused) {
              }
            } else {
              bodyCharset = HttpUtil.UTF_8;
            }
            responseText = source.readString(HttpUtil.readBomAsCharset(source, bodyCharset));
          } finally {
            // The source is closed even when reading throws; the exception then reaches the outer
            // catch.
            HttpUtil.closeQuietly(source);
          }
          JSONObject json;
          if (TextUtils.isEmpty(responseText)) {
            // An empty 2xx body is reported as 12003 and returns a null JSON object, still with
            // the response's log id.
            reportRequestFinish(12003, -1, logId);
            json = null;
          } else {
            json = new JSONObject(responseText);
            // A missing "error_no" counts as -1, so only an explicit 0 avoids a 12004 report,
            // while the parsed JSON is returned either way.
            int errorNo = json.optInt("error_no", -1);
            if (errorNo != 0) {
              reportRequestFinish(12004, errorNo, logId);
            }
          }
          return new ValueBundle(json, 26, logId);
        }
      }
      // For HTTP 503 this reports 12001 with 503 as the error code.
      failure = "Request plugin failed! code = " + statusCode + ", message = " + response.message + ", logid = " + logId;
      errorType = 12001;
    } catch (Throwable th) {
      // Any throwable, JSON parse errors included, is reported as 12002; the hash of the exception
      // class name stands in for a status code.
      failure = "Request plugin failed! " + th;
      statusCode = th.getClass().getName().hashCode();
      errorType = 12002;
    }
    ZeusLogger.w("Zeus/download_zeus", failure);
    reportRequestFinish(errorType, statusCode, logId);
    // Failures return a null JSON object and an empty log id, whatever log id the response
    // carried.
    return new ValueBundle(null, 26, "");
  }

  /**
   * Callers pass the 1200x category first, so "status_code" holds that category and "error_code"
   * holds the HTTP status, error_no or hash.
   */
  public static void reportRequestFinish(int statusCode, int errorCode, String logId) {
    JSONObject category = new JSONObject();
    JSONObject extra = new JSONObject();
    try {
      category.putOpt("status_code", String.valueOf(statusCode));
      // The formatted log id goes into the second object, passed separately from the status
      // fields.
      extra.putOpt("logid", LogIdFormatter.format(logId));
      category.putOpt("error_code", String.valueOf(errorCode));
    } catch (JSONException e) {
      // A JSON failure is only printed; the event is still reported with whatever fields were set.
      e.printStackTrace();
    }
    ServiceHub.getInstance().reportEvent("request_finish", category, null, extra);
  }

  @Override
  public Object getSecurityProvider(String algorithm) throws GeneralSecurityException {
    // Candidate providers are tried in this fixed preference order; names not installed are
    // skipped.
    String[] names = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
    ArrayList providers = new ArrayList();
    for (int i = 0; i < 3; i++) {
      Provider provider = Security.getProvider(names[i]);
      if (provider != null) {
        providers.add(provider);
      }
    }
    int count = providers.size();
    Exception exc = null;
    // Returns the first provider for which the delegate CryptoEngine yields an instance; later
    // providers are tried only after a failure.
    for (int index = 0; index < count; index++) {
      Provider candidate = (Provider) providers.get(index);
      try {
        return ((CryptoEngine) this.delegate).getInstance(algorithm, candidate);
      } catch (Exception e) {
        // Keeps the first failure as the cause of the final exception.
        if (exc == null) {
          exc = e;
        }
      }
    }
    // Reached when every installed candidate failed or none was installed; in the latter case the
    // cause is null.
    throw new GeneralSecurityException("No good Provider found.", exc);
  }
}
