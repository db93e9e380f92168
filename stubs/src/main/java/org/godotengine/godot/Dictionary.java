// Stand-in for Godot's Dictionary as plugins see it on Android: a map from String keys to values.
package org.godotengine.godot;

import java.util.HashMap;

public class Dictionary extends HashMap<String, Object> {
}
