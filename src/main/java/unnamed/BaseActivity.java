/*
 * The app's activity base: it owns the Flutter engine and gives subclasses its messenger, on which
 * they register their platform channels.
 */
package unnamed;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;

public class BaseActivity extends Activity {
    public final FlutterEngine engine = new FlutterEngine();

    public ChannelMessenger getMessenger() {
        return engine;
    }
}
