/*
 * KEEPS ONE HANDLER PER ROUTE CLASS AND PASSES A ROUTE OBJECT TO THE HANDLER STORED UNDER ITS
 * EXACT RUNTIME CLASS. THE FIRST CALL TO NAVIGATE OR ENSUREREGISTERED FILLS THE MAP WITH THE
 * BUILT-IN PAIRS, AND LATER CALLS SKIP THAT STEP. THE MAP IS SHARED STATE GUARDED BY THE OBJECT'S
 * OWN MONITOR. REGISTER AND ENSUREREGISTERED ARE SYNCHRONIZED ON IT, WHILE NAVIGATE HOLDS IT ONLY
 * FOR THE LOOKUP AND RUNS THE HANDLER OUTSIDE IT.
 */
package com.normevex.vocoo.scheme

import android.content.Context
import app.route.handler.AccountBillRouteHandler
import app.route.handler.AccountRouteHandler
import app.route.handler.ActivityCenterRoomRouteHandler
import app.route.handler.BagRouteHandler
import app.route.handler.ChatRouteHandler
import app.route.handler.CustomerServiceRouteHandler
import app.route.handler.FamilyCreateRouteHandler
import app.route.handler.FamilyHomeRouteHandler
import app.route.handler.FamilyRankingRouteHandler
import app.route.handler.HomePopularRouteHandler
import app.route.handler.InvisibleInspectionRouteHandler
import app.route.handler.InvitationBindRouteHandler
import app.route.handler.JoinRoomRouteHandler
import app.route.handler.MedalCenterRouteHandler
import app.route.handler.MyRelationshipsRouteHandler
import app.route.handler.RechargeRouteHandler
import app.route.handler.RelationshipDetailRouteHandler
import app.route.handler.RelationshipRequestsRouteHandler
import app.route.handler.ToastRouteHandler
import app.route.handler.UserEmptyRouteHandler
import app.route.handler.UserHomePageRouteHandler
import app.route.handler.UserUpdateRouteHandler
import app.route.handler.VipDetailRouteHandler
import app.route.handler.VoiceCallRouteHandler
import app.route.handler.WebUrlRouteHandler
import app.route.handler.WebViewRouteHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * # ROUTE REGISTRY
 *
 * MAPS ROUTE CLASSES TO THEIR HANDLERS, REGISTERED ON FIRST USE.
 *
 */
object RouteRegistry {
    /**
     * ITERATION FOLLOWS REGISTRATION ORDER. A SECOND REGISTER FOR THE SAME CLASS REPLACES THE
     * HANDLER BUT KEEPS THE ENTRY'S ORIGINAL POSITION.
     */
    private val handlers = LinkedHashMap<Class<out SchemeRoute>, SchemeHandler<out SchemeRoute>>()
    /**
     * BECOMES TRUE WHEN BUILT-IN REGISTRATION STARTS, AND NOTHING HERE RESETS IT.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * WALKS THE REGISTERED ROUTE CLASSES; THEIR NAMES ARE READ BUT NOT USED.
     */
    fun dumpRoutes() {
        for ((routeClass, _) in handlers) {
            routeClass.simpleName
        }
    }

    /**
     * HANDS THE ROUTE TO ITS REGISTERED HANDLER; FALSE WHEN NONE IS REGISTERED.
     */
    fun navigate(context: Context, route: SchemeRoute): Boolean {
        ensureRegistered()
        // LOOKUP IS BY EXACT CLASS, SO A SUBCLASS INSTANCE OF A REGISTERED ROUTE CLASS FINDS
        // NOTHING AND GETS FALSE. THE CAST RELIES ON REGISTER STORING A SCHEMEHANDLER<T> ONLY
        // UNDER CLASS<T>.
        val handler = synchronized(this) { handlers[route::class.java] } as? SchemeHandler<SchemeRoute> ?: return false
        // OTHER THREADS CAN STILL LOOK UP ROUTES WHILE THIS HANDLER RUNS. AN EXCEPTION FROM HANDLE
        // PROPAGATES TO THE CALLER INSTEAD OF PRODUCING FALSE.
        handler.handle(context, route)
        return true
    }

    /**
     * THE LOCK MAKES A SECOND CALLER WAIT UNTIL THE FIRST HAS FINISHED REGISTERING, SO NAVIGATE
     * DOES NOT LOOK UP INTO A HALF-FILLED MAP.
     */
    @Synchronized
    fun ensureRegistered() {
        // THE FLAG FLIPS BEFORE ANY HANDLER IS ADDED. WITHOUT THE LOCK, A CONCURRENT CALLER WOULD
        // SEE TRUE AND RETURN WHILE THE MAP WAS STILL EMPTY.
        if (!initialized.compareAndSet(false, true)) {
            return
        }

        registerRoutes()
    }

    /**
     * CREATES ONE HANDLER INSTANCE FOR EACH OF THE 26 DISTINCT ROUTE CLASSES AND REUSES IT FOR
     * EVERY NAVIGATION TO THAT CLASS. A CLASS NOT LISTED HERE MAKES NAVIGATE RETURN FALSE UNLESS
     * IT IS REGISTERED SEPARATELY.
     */
    private fun registerRoutes() {

        register(SchemeRoute.WebViewRoute::class.java, WebViewRouteHandler())
        register(SchemeRoute.BrowserRoute::class.java, WebUrlRouteHandler())
        register(SchemeRoute.BagRoute::class.java, BagRouteHandler())
        register(SchemeRoute.RechargeRoute::class.java, RechargeRouteHandler())
        register(SchemeRoute.VoiceStartCallRoute::class.java, VoiceCallRouteHandler())
        register(SchemeRoute.RoomRoute::class.java, JoinRoomRouteHandler())
        register(SchemeRoute.RoomEventRoute::class.java, ActivityCenterRoomRouteHandler())
        register(SchemeRoute.InvisibleInspectionRoute::class.java, InvisibleInspectionRouteHandler())
        register(SchemeRoute.InvitationBindRoute::class.java, InvitationBindRouteHandler())
        register(SchemeRoute.ImServiceRoute::class.java, CustomerServiceRouteHandler())
        register(SchemeRoute.BillRoute::class.java, AccountBillRouteHandler())
        register(SchemeRoute.UserProfileRoute::class.java, UserHomePageRouteHandler())
        register(SchemeRoute.UserEmptyRoute::class.java, UserEmptyRouteHandler())
        register(SchemeRoute.UserEditorRoute::class.java, UserUpdateRouteHandler())
        register(SchemeRoute.MessageDetailRoute::class.java, ChatRouteHandler())
        register(SchemeRoute.MineVipRoute::class.java, VipDetailRouteHandler())
        register(SchemeRoute.TipsToastRoute::class.java, ToastRouteHandler())
        register(SchemeRoute.MedalCenterRoute::class.java, MedalCenterRouteHandler())
        register(SchemeRoute.HomePopularRoute::class.java, HomePopularRouteHandler())
        register(SchemeRoute.SecurityRoute::class.java, AccountRouteHandler())
        register(SchemeRoute.FamilyHomepageRoute::class.java, FamilyHomeRouteHandler())
        register(SchemeRoute.CreateFamilyRoute::class.java, FamilyCreateRouteHandler())
        register(SchemeRoute.FamilyListRoute::class.java, FamilyRankingRouteHandler())
        register(SchemeRoute.RelationshipNoneRoute::class.java, MyRelationshipsRouteHandler())
        register(SchemeRoute.RelationshipBooleanRoute::class.java, RelationshipRequestsRouteHandler())
        register(SchemeRoute.RelationshipStringRoute::class.java, RelationshipDetailRouteHandler())

    }

    /**
     * THE TYPE PARAMETER TIES EACH HANDLER TO THE CLASS IT IS STORED UNDER. IF THIS IS CALLED
     * BEFORE THE FIRST NAVIGATE, THE LATER BUILT-IN REGISTRATION OVERWRITES ANY ENTRY FOR A CLASS
     * LISTED IN REGISTERROUTES.
     */
    @Synchronized
    fun <T : SchemeRoute> register(
        routeClass: Class<T>,
        handler: SchemeHandler<T>
    ) {
        handlers[routeClass] = handler
    }
}
