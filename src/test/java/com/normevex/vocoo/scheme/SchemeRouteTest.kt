package com.normevex.vocoo.scheme

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchemeRouteTest {
    private fun parse(link: String) = SchemeRoute.parse(Uri.parse(link))

    @Test
    fun relationshipLinksResolveToTheirRoutes() {
        assertTrue(parse("vocoo://relationships") is SchemeRoute.RelationshipNoneRoute)
        assertEquals(true, (parse("vocoo://relationships/requests/sent") as SchemeRoute.RelationshipBooleanRoute).flag)
        assertEquals(false, (parse("vocoo://relationships/requests/received") as SchemeRoute.RelationshipBooleanRoute).flag)
        assertEquals("42", (parse("vocoo://relationships/detail?relationship_id=%2042%20") as SchemeRoute.RelationshipStringRoute).relationshipId)
        assertTrue(parse("vocoo://relationships/detail?relationship_id=%20%20") is SchemeRoute.UnknownRoute)
        assertTrue(parse("vocoo://relationships/Detail?relationship_id=1") is SchemeRoute.UnknownRoute)
    }

    @Test
    fun otherSchemesAndBadParametersAreUnknownOrDefaulted() {
        assertTrue(parse("https://relationships/requests/sent") is SchemeRoute.UnknownRoute)
        assertTrue(parse("vocoo://room/event?activity_id=0") is SchemeRoute.UnknownRoute)
        assertEquals(7L, (parse("vocoo://room/event?activity_id=7") as SchemeRoute.RoomEventRoute).activityId)
        assertEquals("r9", (parse("vocoo://room?rid=r9") as SchemeRoute.RoomRoute).roomId)
        assertEquals(1, (parse("vocoo://bill?type=x") as SchemeRoute.BillRoute).type)
    }
}
