package resource

/** Kinds of downloaded resources, each kept in its own folder under the resource cache. */
enum class ResourceCategory(val folderName: String) {
    GIFT("gift"),
    MUSIC("music")
}
