/*
 * Bootstraps the SDK in a fixed order of steps. A Builder collects credentials and options and
 * refuses to build without a client id and token. initialize() starts Koin from the module
 * factories only when no global Koin context exists yet, then resolves one named ModuleInitializer
 * per Initializers entry. It then runs client setup, the module initializers, logging, lifecycle
 * tracking and the gatekeeper switches, and ends by recording a device login and flushing. The two
 * injected services are resolved lazily from Koin, so they are first touched inside _initialize,
 * after Koin has been started.
 */
package com.taptap.sdk.initializer

import android.content.Context
import com.taptap.sdk.core.DBService
import com.taptap.sdk.initializer.api.Initializers
import com.taptap.sdk.initializer.api.ModuleInitializer
import com.taptap.sdk.initializer.api.model.Language
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.di.ModuleFactories
import com.taptap.sdk.initializer.gate.TapGatekeeperManager
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import com.taptap.sdk.openlog.api.OpenLogService
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.PrintLogger
import org.koin.core.module.Module
import org.koin.core.qualifier.named

class TapTapSdkInitializer(
    private val context: Context,
    private val clientId: String,
    private val clientToken: String,
    private val enableLog: Boolean,
    private val oaidCert: String?,
    private val language: Language,
    private val properties: JSONObject?,
    private val region: Int,
    private val overrideBuiltInParameters: Boolean,
    private val autoIAPEventEnabled: Boolean,
    private val enableToast: Boolean,
    private val showSwitchAccount: Boolean,
    private val useAgeRange: Boolean,
    private val gameVersion: String?,
    private val channel: String?
) : KoinComponent {

    /**
     * Lazy Koin lookup: nothing is resolved at construction, so building an initializer before
     * Koin exists is fine as long as this is first read after startKoin.
     */
    private val openLogService: OpenLogService by inject()
    private val dbService: DBService by inject()

    /**
     * Copies every Builder field positionally; note that the builder's preferredLanguage becomes
     * the language parameter.
     */
    private constructor(builder: Builder) : this (
        builder.context,
        builder.clientId,
        builder.clientToken,
        builder.enableLog,
        builder.oaidCert,
        builder.preferredLanguage,
        builder.properties,
        builder.region,
        builder.overrideBuiltInParameters,
        builder.autoIAPEventEnabled,
        builder.enableToast,
        builder.showSwitchAccount,
        builder.useAgeRange,
        builder.gameVersion,
        builder.channel
    )

    /**
     * Each factory's create() is wrapped in runCatching, so a factory that throws is dropped
     * silently and the others still load. The list may therefore be shorter than ModuleFactories,
     * or empty if every factory fails.
     */
    private fun loadModules(): List<Module> {
        val modules = mutableListOf<Module>()
        ModuleFactories.values().forEach { factories ->
            runCatching {
                factories.factory.create()
            }.getOrNull()?.run {
                modules.add(this)
            }
        }
        return modules.toList()
    }

    /**
     * Looks up one ModuleInitializer per Initializers value by its qualifier, and skips any lookup
     * that throws. The result keeps the enum's declaration order, which is the order in which the
     * module initializers run.
     */
    private fun loadInitializers(): List<ModuleInitializer> {
        val initializers = mutableListOf<ModuleInitializer>()
        Initializers.values().forEach { type ->
            runCatching {
                get<ModuleInitializer>(named(type))
            }.getOrNull()?.run {
                initializers.add(this)
            }
        }
        return initializers.toList()
    }

    fun initialize() {
        // If another caller already started Koin, loadModules is not called and that existing
        // context must supply the named initializers and both services.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                modules(loadModules())
                logger(PrintLogger())
            }
        }
        val initializers = loadInitializers()
        // Options are rebuilt on every call, and calling initialize twice runs the whole
        // _initialize sequence again.
        _initialize(initializers, TapTapSdkOptions(clientId, clientToken, region, channel, gameVersion, autoIAPEventEnabled, overrideBuiltInParameters, properties, oaidCert, preferredLanguage = language, useAgeRange = useAgeRange, showSwitchAccount = showSwitchAccount, enableToast = enableToast))
    }

    private fun _initialize(initializers: List<ModuleInitializer>, options: TapTapSdkOptions) {
        // These three calls come before the module loop, so every module initializer runs after
        // credentials, the OAID cert and localization have been set.
        TapTapKit.initializeClient(options.clientId, options.clientToken, options.region)
        TapIdentifierUtil.setOAIDCertString(options.oaidCert)
        TapLocalizeUtil.initialize(options.region, options.preferredLanguage.language)
        initializers.forEach { initializer ->
            initializer.initialize(context, options)
        }
        // The log switch is applied only after the module initializers, so their own logging runs
        // under whatever setting was in force before.
        TapLogger.setEnableLog(enableLog)
        TapLogger.logi("TapTapKit","startInitialize")
        TapActivityLifecycleTracker.init(context)
        TapGatekeeperManager.initialize(context)
        // Applies the locally known gatekeeper switches at once, so auto events and heartbeat have
        // a value before the remote query answers.
        dbService.setAutoEventEnable(TapGatekeeperManager.isAutoEventEnable())
        openLogService.enableHeartbeat(TapGatekeeperManager.isHeartbeatEnable())
        // Re-apply the switches once the remote gatekeeper config has been queried
        TapGatekeeperManager.queryGatekeeper(context) {
            dbService.setAutoEventEnable(TapGatekeeperManager.isAutoEventEnable())
            openLogService.enableHeartbeat(TapGatekeeperManager.isHeartbeatEnable())
        }
        // Runs after the gatekeeper switches are first set, and the following flush pushes the
        // recorded login out straight away.
        dbService.trackDeviceLogin(options)
        dbService.flush()
    }

    /**
     * Defaults: the empty client id and token make build() fail, region is 0, language is AUTO,
     * and every flag is false.
     */
    class Builder(internal val context: Context) {
        internal var clientId: String = ""
        internal var enableLog: Boolean = false

        internal var oaidCert: String? = null

        internal var clientToken: String = ""
        internal var region = 0
        internal var preferredLanguage: Language = Language.AUTO
        internal var properties: JSONObject? = null

        internal var channel: String? = null
        internal var autoIAPEventEnabled = false
        internal var overrideBuiltInParameters = false

        internal var gameVersion: String? = null

        internal var enableToast: Boolean = false
        internal var showSwitchAccount: Boolean = false

        internal var useAgeRange: Boolean = false

        fun setClientId(clientId: String): Builder {
            this.clientId = clientId
            return this
        }

        /**
         * Sets the same field as setEnableLog; whichever is called last wins.
         */
        fun enableLog(enableLog: Boolean): Builder {
            this.enableLog = enableLog
            return this
        }
        fun setOaidCert(oaidCert: String?): Builder {
            this.oaidCert = oaidCert
            return this
        }
        fun setRegion(region: Int): Builder {
            this.region = region
            return this
        }

        fun setClientToken(clientToken: String): Builder {
            this.clientToken = clientToken
            return this
        }

        fun setLanguage(language: Language): Builder {
            this.preferredLanguage = language
            return this
        }

        fun setProperties(properties: JSONObject?): Builder {
            this.properties = properties
            return this
        }

        fun setChannel(channel: String?): Builder {
            this.channel = channel
            return this
        }

        fun setAutoIAPEventEnabled(enable: Boolean): Builder {
            this.autoIAPEventEnabled = enable
            return this
        }
        fun setOverrideBuiltInParameters(enable: Boolean): Builder {
            this.overrideBuiltInParameters = enable
            return this
        }

        fun setGameVersion(gameVersion: String?): Builder {
            this.gameVersion = gameVersion
            return this
        }

        fun setEnableLog(enabled: Boolean): Builder {
            this.enableLog = enabled
            return this
        }

        fun setEnableToast(enabled: Boolean): Builder {
            this.enableToast = enabled
            return this
        }

        fun setShowSwitchAccount(enabled: Boolean): Builder {
            this.showSwitchAccount = enabled
            return this
        }

        fun setUseAgeRange(enabled: Boolean): Builder {
            this.useAgeRange = enabled
            return this
        }

        fun build(): TapTapSdkInitializer {
            // check throws IllegalStateException with this message, so a missing id or token fails
            // at build time rather than during initialize.
            check(clientId.isNotEmpty()) { "A valid TapTap clientId must be not null or empty in init" }
            check(clientToken.isNotEmpty()) { "A valid TapTap clientToken must be not null or empty in init" }
            return TapTapSdkInitializer(this)
        }
    }

    companion object {
        /**
         * Usable without an initializer instance; it forwards only the enum's language value to
         * the localization utility.
         */
        fun setPreferredLanguage(language: Language) {
            TapLocalizeUtil.setPreferredLanguage(language.language)
        }
    }
}
