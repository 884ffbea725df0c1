/* Stand-in for the Flutter engine's accessibility channel handler: it holds the bridge it acts on. */
package io.flutter.view;

public final class a {
    public final d a;

    public a(d bridge) {
        this.a = bridge;
    }
}
