/*
 * Tracks, in flags shared by every instance, whether the user consented and whether OAID
 * permissions were already requested, so the request is offered once after consent; reset clears
 * both.
 */
package games.qkabi.godot.gromore

import android.app.Activity
import android.util.Log

/**
 * 穿山甲隐私合规配置
 *
 * 记录用户是否已同意隐私政策，以及是否已请求过 OAID 相关权限。
 */
class GromorePrivacyConfig(private val activity: Activity) {
    
    private val TAG = "GromorePrivacyConfig"
    
    // 状态在所有实例之间共享
    companion object {
        private var hasRequestedOaidPermissions = false
        
        private var isConsentGranted = false
    }
    
    fun onUserConsent() {
        isConsentGranted = true
        Log.d(TAG, "User consent recorded")
    }
    
    fun shouldRequestOaidPermissions(): Boolean {
        // True only after onUserConsent and before onOaidPermissionsRequested; callers must report
        // the request, or this keeps returning true.
        return isConsentGranted && !hasRequestedOaidPermissions
    }
    
    fun onOaidPermissionsRequested() {
        hasRequestedOaidPermissions = true
        Log.d(TAG, "OAID permissions requested, SDK will collect OAID")
    }
    
    fun reset() {
        // Both flags are shared, so this resets state seen by all instances.
        hasRequestedOaidPermissions = false
        isConsentGranted = false
        Log.d(TAG, "Privacy config reset")
    }
}
