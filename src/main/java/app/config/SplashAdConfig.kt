package app.config

/**
 * Mutable holder for splash-specific remote config values.
 */
public class SplashAdConfig private constructor() {
    private var repository: RemoteConfigRepository? = null
    public var showSplashAd: Boolean = true
        private set
    /**
     * In milliseconds, judging by the 10_000 default. Used until bindRepository copies the remote
     * value.
     */
    public var splashTime: Int = 10_000
        private set

    /**
     * Keeps the first repository, triggers a fetch and copies the current values.
     */
    public fun bindRepository(firebaseRepository: RemoteConfigRepository) {
        // Only the first repository is kept. Later calls fetch on the kept one but copy values
        // from the argument.
        if (repository == null) {
            repository = firebaseRepository
        }

        repository?.fetchConfig()
        // The fetch above is asynchronous, so these are the currently activated values, not this
        // fetch's result.
        showSplashAd = firebaseRepository.isShowSplashAd()
        splashTime = firebaseRepository.getSplashTime()
    }

    public companion object {
        @Volatile
        private var instance: SplashAdConfig? = null

        public fun getInstance(): SplashAdConfig =
            instance ?: synchronized(this) {
                instance ?: SplashAdConfig().also { instance = it }
            }
    }
}
