package gift.config

/** What the gift manager plays: the animation layer, the track (banner) layer, or both. */
enum class PlayMode {
    ANIMATION_ONLY,
    TRACK_ONLY,
    BOTH
}
