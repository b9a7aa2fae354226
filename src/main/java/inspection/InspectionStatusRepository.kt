package inspection

import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus

/**
 * In-memory cache of the user's invisible-inspection status, as the inspection screens last
 * fetched it. Room joins consult it to divert to the inspection room info page.
 */
object InspectionStatusRepository {

    @Volatile
    private var status: InvisibleInspectionStatus? = null

    fun saveStatus(status: InvisibleInspectionStatus) {
        this.status = status
    }

    fun clear() {
        status = null
    }

    /** The same as [clear]; the room id is not kept apart, so every cached status goes. */
    fun clearInspections(rid: String?) = clear()

    /**
     * True while the cached status has the permission and the mode switched on, so a room join
     * (from any [fromTag]) goes through the inspection page instead.
     */
    fun isInvisibleInspection(fromTag: String?): Boolean {
        val s = status ?: return false
        return s.has_permission == true && s.mode_enabled == true
    }
}
