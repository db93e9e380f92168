// Stand-in for Godot's Android engine object (org.godotengine.godot.Godot): no engine runs here.
// It only holds the host activity and hands each signal a plugin emits to the host's listener.
package org.godotengine.godot;

import android.app.Activity;

public class Godot {
    /** Receives every signal that a plugin emits and Godot accepts. */
    public interface SignalListener {
        void onSignal(String pluginName, String signalName, Object[] signalArgs);
    }

    private final Activity activity;
    private SignalListener signalListener;

    public Godot(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setSignalListener(SignalListener signalListener) {
        this.signalListener = signalListener;
    }

    public void dispatchSignal(String pluginName, String signalName, Object[] signalArgs) {
        if (signalListener != null) {
            signalListener.onSignal(pluginName, signalName, signalArgs);
        }
    }
}
