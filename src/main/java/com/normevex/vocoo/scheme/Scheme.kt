/*
 * HOLDS THE STRING CONSTANTS FOR A CUSTOM URI SCHEME: THE SCHEME NAME, A PATH FOR EACH ROUTE
 * GROUP, OPTIONAL SUB-PATHS AND THE NAMES OF KEYS. EVERY SEALED CLASS IS A DIRECT MEMBER OF THIS
 * OBJECT AND HAS NO SUBCLASS, SO NONE IS EVER INSTANTIATED, AND NO TYPE HERE HOLDS STATE. THE
 * TYPES ONLY NAMESPACE THEIR COMPANION CONSTANTS. GROUP PATHS CARRY NO SLASH WHILE SUB-PATHS START
 * WITH ONE, SO JOINING "family" AND "/homepage" GIVES "family/homepage".
 */
package com.normevex.vocoo.scheme

/**
 * # SCHEME
 *
 * URI SCHEME NAME AND ROUTE PATH CONSTANTS.
 *
 */
object Scheme {

    /**
     * HOLDS ONLY THE SCHEME WORD ITSELF, WITH NO COLON OR SLASHES.
     */
    const val schemeName = "vocoo"

        /**
         * THESE CLASSES ARE SEPARATE TYPES FROM THE SCHEMEROUTE CLASSES USED AS REGISTRY KEYS,
         * EVEN WHERE THE NAMES MATCH. HOMEPOPULARROUTE, FOR EXAMPLE, EXISTS IN BOTH.
         */
        sealed class HomeRoute {
            companion object { const val path = "home"
            }

            /**
             * A PLAIN NESTED CLASS, NOT A SUBCLASS OF HOMEROUTE. "home" PLUS "/popular" GIVES
             * "home/popular".
             */
            class HomePopularRoute {
                companion object { const val path = "/popular"
                }
            }
        }
    
            sealed class MineRoute {
                companion object { const val path = "mine"
                }
    
                /**
                 * LEVELKEY BELONGS TO THE SUB-ROUTE RATHER THAN THE GROUP, SO IT IS REACHED AS
                 * SCHEME.MINEROUTE.MINEVIPROUTE.LEVELKEY.
                 */
                class MineVipRoute {
                    companion object { const val path = "/vip"
                        const val levelKey = "level"
                        }
                    }
                }
            
                sealed class AccountRoute {
                    companion object { const val path = "account"
                    }
        
                    class AccountSecurityRoute {
                        companion object { const val path = "/security"
                        }
                    }
                }
            
                sealed class BillRoute {
                    companion object { const val path = "bill"
                        const val typeKey = "type"
                    }
                }
            
                sealed class BagRoute {
                    companion object { const val path = "bag"
                        /**
                         * BILLROUTE AND BAGROUTE BOTH USE THE KEY "type", SO KEY NAMES ARE SCOPED
                         * BY GROUP AND ARE NOT UNIQUE ACROSS THE SCHEME.
                         */
                        const val typeKey = "type"
                    }
                }
            
                /**
                 * A GROUP WITHOUT A NESTED CLASS, LIKE THIS ONE, HAS ONLY ITS GROUP PATH AND NO
                 * SUB-PATH.
                 */
                sealed class RechargeRoute {
                    companion object { const val path = "recharge"
                    }
                }
            
                /**
                 * PATH STRINGS MIX STYLES. THIS ONE USES A HYPHEN, "medal_center" USES AN
                 * UNDERSCORE AND "ImService" USES MIXED CASE, SO NO SINGLE RULE DERIVES THEM FROM
                 * THE CLASS NAMES.
                 */
                sealed class InvisibleInspectionRoute {
                    companion object { const val path = "invisible-inspection"
                    }
                }
            
                sealed class MessagesRoute {
                    companion object { const val path = "messages"
                        /**
                         * THE SAME KEY "uid" IS ALSO DEFINED ON USERROUTE.
                         */
                        const val uidKey = "uid"
                    }
        
                    /**
                     * "/detail" IS ALSO THE SUB-PATH OF RELATIONSHIPDETAILROUTE. ONLY THE GROUP
                     * PREFIX, "messages" OR "relationships", TELLS THE TWO APART.
                     */
                    class MessagesDetailRoute {
                        companion object { const val path = "/detail"
                        }
                    }
                }
            
                sealed class InvitationRoute {
                    companion object { const val path = "invitation"
                        /**
                         * KEY NAMES MIX STYLES TOO. THIS ONE IS CAMELCASE, WHILE OTHERS SUCH AS
                         * "family_id" AND "activity_id" USE UNDERSCORES.
                         */
                        const val invitationCodeKey = "invitationCode"
                    }
        
                    class InvitationBindRoute {
                        companion object { const val path = "/bind"
                        }
                    }
                }
            
                sealed class MedalCenterRoute {
                    companion object { const val path = "medal_center"
                    }
                }
            
                sealed class FamilyRoute {
                    companion object { const val path = "family"
                        const val familyIdKey = "family_id"
                    }
        
                    /**
                     * FAMILYIDKEY ON THE GROUP IS THE ONLY KEY IN THIS GROUP, AND NONE OF ITS
                     * THREE SUB-ROUTES DEFINES ONE OF ITS OWN.
                     */
                    class FamilyHomepageRoute {
                        companion object { const val path = "/homepage"
                        }
                    }
        
                    class FamilyCreateRoute {
                        companion object { const val path = "/create"
                        }
                    }
        
                    class FamilyListRoute {
                        companion object { const val path = "/list"
                        }
                    }
                }
            
                sealed class UserRoute {
                    companion object { const val path = "user"
                        const val uidKey = "uid"
                    }
        
                    class UserProfileRoute {
                        companion object { const val path = "/profile"
                        }
                    }
        
                    class UserEditorRoute {
                        companion object { const val path = "/editor"
                        }
                    }
        
                    class UserEmptyRoute {
                        companion object { const val path = "/empty"
                        }
                    }
                }
            
                /**
                 * THIS GROUP DEFINES TWO KEYS, "rid" AND "activity_id". BOTH ARE REACHED THROUGH
                 * ROOMROUTE, NOT THROUGH ROOMEVENTROUTE.
                 */
                sealed class RoomRoute {
                    companion object { const val path = "room"
                        const val ridKey = "rid"
                        const val activityIdKey = "activity_id"
                    }
        
                    class RoomEventRoute {
                        companion object { const val path = "/event"
                        }
                    }
                }
            
                sealed class VoiceRoute {
                    companion object { const val path = "voice"
                    }
        
                    /**
                     * LIKE LEVELKEY, CALLIDKEY SITS ON THE SUB-ROUTE, SO IT IS REACHED AS
                     * SCHEME.VOICEROUTE.VOICESTARTCALLROUTE.CALLIDKEY.
                     */
                    class VoiceStartCallRoute {
                        companion object { const val path = "/startCall"
                            const val callIdKey = "call_id"
                        }
                    }
                }
            
                sealed class ImServiceRoute {
                    companion object { const val path = "ImService"
                    }
                }
            
                sealed class BrowserRoute {
                    companion object { const val path = "browser"
                        /**
                         * THE KEY "url" IS ALSO DEFINED ON WEBVIEWROUTE.
                         */
                        const val urlKey = "url"
                    }
        
                    class BrowserOpenRoute {
                        companion object { const val path = "/open"
                        }
                    }
                }
            
                sealed class RelationshipsRoute {
                    companion object { const val path = "relationships"
                        const val relationshipIdKey = "relationship_id"
                    }
        
                    /**
                     * EACH OF THE TWO REQUEST SUB-PATHS HAS TWO SEGMENTS. "relationships" PLUS
                     * "/requests/sent" GIVES "relationships/requests/sent".
                     */
                    class RelationshipRequestsSentRoute {
                        companion object { const val path = "/requests/sent"
                        }
                    }
        
                    class RelationshipRequestsReceivedRoute {
                        companion object { const val path = "/requests/received"
                        }
                    }
        
                    class RelationshipDetailRoute {
                        companion object { const val path = "/detail"
                        }
                    }
                }
            
                sealed class TipsRoute {
                    companion object { const val path = "tips"
                    }
        
                    class TipsToastRoute {
                        companion object { const val path = "/toast"
                            /**
                             * MESSAGEKEY IS ON THE SUB-ROUTE, WHILE TIPSROUTE ITSELF DEFINES NO
                             * KEY.
                             */
                            const val messageKey = "message"
                        }
                    }
                }
            
                /**
                 * THE ONLY GROUP WITH FOUR KEYS, AND IT HAS NO SUB-ROUTE. THE KEYS ARE NAMES ONLY,
                 * AND NO VALUES FOR THEM ARE DEFINED HERE.
                 */
                sealed class WebviewRoute {
                    companion object { const val path = "webview"
                        const val urlKey = "url"
                        const val showTitleKey = "show_title"
                        const val showNavigationKey = "show_navigation"
                        const val titleKey = "title"
                    }
                }
            }
