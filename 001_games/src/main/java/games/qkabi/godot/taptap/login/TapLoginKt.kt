package games.qkabi.godot.taptap.login

/**
 * Name of the signal emitted once per login attempt.
 */
public const val LOGIN_COMPLETED: String = "login_completed"
