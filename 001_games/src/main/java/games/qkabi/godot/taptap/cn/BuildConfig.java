package games.qkabi.godot.taptap.cn;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "games.qkabi.godot.taptap.cn";
    public static final String BUILD_TYPE = "release";

    public static final String GODOT_PLUGIN_NAME = "gdap-taptap-cn";
}
