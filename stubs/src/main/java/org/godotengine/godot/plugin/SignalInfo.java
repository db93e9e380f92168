// Stand-in for Godot's SignalInfo: a signal's name and the classes of its arguments, equal by name.
package org.godotengine.godot.plugin;

public final class SignalInfo {
    private final String name;
    private final Class<?>[] paramTypes;

    public SignalInfo(String name, Class<?>... paramTypes) {
        this.name = name;
        this.paramTypes = paramTypes;
    }

    public String getName() {
        return name;
    }

    public Class<?>[] getParamTypes() {
        return paramTypes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SignalInfo && ((SignalInfo) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
