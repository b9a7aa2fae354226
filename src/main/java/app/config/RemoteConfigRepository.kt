package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.normevex.vocoo.AppResources
import java.util.concurrent.TimeUnit

/**
 * Singleton repository that provides typed access to the splash related FirebaseRemoteConfig keys.
 */
public class RemoteConfigRepository private constructor(private val config: FirebaseRemoteConfig) {

    /**
     * Fetches the latest values from Firebase and activates them in the background.
     */
    public fun fetchConfig() {
        // fetchAndActivate is asynchronous. Getters called right after this return the defaults or
        // the previously activated values.
        config.fetchAndActivate()
            .addOnCompleteListener { task ->
                // The completion result is not used.
            }
    }

    /**
     * Returns the configured splash timeout value.
     */
    public fun getSplashTime(): Int = config.getLong(splashTimeKey).toInt()

    /**
     * Indicates whether the splash banner should be presented.
     */
    public fun isShowSplashAd(): Boolean = config.getBoolean(showSplashAdKey)

    /**
     * Lazily initialized and cached singleton that wires Remote Config fetch settings
     * and default values.
     */
    public companion object {
        public const val splashTimeKey: String = "key_splash_time"
        private const val showSplashAdKey: String = "show_splash_ad"

        // Makes the assignment made under the lock visible to the unlocked read in getInstance.
        @Volatile
        private var instance: RemoteConfigRepository? = null

        // 15 minutes = 900 seconds. Fetches within that interval are served from the cache instead
        // of the network.
        private val cacheIntervalSeconds: Long = TimeUnit.MINUTES.toSeconds(15)

        /**
         * Provides a synchronized accessor for the shared Firebase Remote Config instance.
         */
        public fun getInstance(): RemoteConfigRepository {
            // Fast path without locking once the instance exists.
            val cached = instance
            if (cached != null) return cached
            return synchronized(this) {
                // Re-checks under the lock so concurrent first calls build only one instance.
                val existing = instance
                existing ?: FirebaseRemoteConfig.getInstance().run {
                    val settings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(cacheIntervalSeconds)
                        .build()
                    // Both calls are asynchronous, so the settings and defaults may not be applied
                    // yet when getInstance returns.
                    setConfigSettingsAsync(settings)
                    setDefaultsAsync(AppResources.xml.remote_config_defaults)
                    RemoteConfigRepository(this).also { instance = it }
                }
            }
        }
    }
}
