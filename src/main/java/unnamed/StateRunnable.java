package unnamed;

import java.util.HashMap;

import com.calvovel.studio.MainActivity;

/** Kind 17 sends the routing state (the bound network, or null, and whether it is a VPN) to Dart. */
public final class StateRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public StateRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        HashMap<String, Object> state = new HashMap<>();
        state.put("boundNetwork", activity.boundNetwork == null ? null : activity.boundNetwork.toString());
        state.put("vpn", activity.boundToVpn);
        activity.channelHandler.binding.invokeMethod("state", state);
    }
}
