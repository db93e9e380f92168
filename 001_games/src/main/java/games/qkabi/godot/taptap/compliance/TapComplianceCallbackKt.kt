package games.qkabi.godot.taptap.compliance

/**
 * Signal name that Godot scripts connect to. It is registered through TapCompliance.getSignals.
 */
public const val COMPLIANCE_COMPLETED: String = "compliance_completed"
