package org.godotengine.plugin.android.template;

/**
 * The build config constants.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "org.godotengine.plugin.android.template";
    public static final String GODOT_PLUGIN_NAME = "GodotPrivacyPlugin";
}
