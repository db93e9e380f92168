// Stand-in for Godot's Android plugin base class (v2), with the members the plugins and the host
// call. Like Godot, emitSignal drops, with a logged warning, a signal the plugin does not register
// or whose arguments differ in count or type from its SignalInfo.
package org.godotengine.godot.plugin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import java.util.Collections;
import java.util.Set;
import org.godotengine.godot.Godot;

public abstract class GodotPlugin {
    private static final String TAG = "godot";

    private final Godot godot;

    public GodotPlugin(Godot godot) {
        this.godot = godot;
    }

    protected Activity getActivity() {
        return godot.getActivity();
    }

    public abstract String getPluginName();

    public Set<SignalInfo> getPluginSignals() {
        return Collections.emptySet();
    }

    public View onMainCreate(Activity activity) {
        return null;
    }

    public void onMainRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected void emitSignal(String signalName, Object... signalArgs) {
        SignalInfo signal = null;
        for (SignalInfo registered : getPluginSignals()) {
            if (registered.getName().equals(signalName)) {
                signal = registered;
            }
        }
        if (signal == null) {
            Log.w(TAG, "Signal " + signalName + " is not registered by " + getPluginName());
            return;
        }
        Class<?>[] types = signal.getParamTypes();
        if (types.length != signalArgs.length) {
            Log.w(TAG, "Signal " + signalName + " takes " + types.length + " arguments, got " + signalArgs.length);
            return;
        }
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isInstance(signalArgs[i])) {
                Log.w(TAG, "Signal " + signalName + " argument " + i + " is not a " + types[i].getName());
                return;
            }
        }
        godot.dispatchSignal(getPluginName(), signalName, signalArgs);
    }
}
