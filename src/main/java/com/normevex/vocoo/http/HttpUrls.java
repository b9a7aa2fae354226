/*
 * Holds the relative request paths the client uses for its backend, as string constants grouped
 * into nested interfaces by feature: configuration, accounts, rooms, gifts, payments, families,
 * relationships, messaging, community posts and more. Nothing here builds or sends a request; the
 * values carry no scheme or host, so whatever sends a request must supply the address and fill any
 * placeholders. Every nested group also declares a final Companion class that repeats the group's
 * names with the same values, plus a COMPANION field holding that class's one instance. All values
 * are fixed at class initialization, so there is no mutable state and no required call order.
 */
package com.normevex.vocoo.http;

import org.jetbrains.annotations.NotNull;

/**
 * Fields declared in an interface are implicitly public, static and final, and each one here is
 * set from a string literal, so it is a compile-time constant that the Java compiler copies into
 * every class that reads it; after changing a value, recompile every class that uses it, or those
 * classes keep sending the old string.
 */
public interface HttpUrls {
    /**
     * Configuration, feedback and upload-token paths. Three of the five values start without a
     * slash and two start with one; a caller that appends them to a base address gets exactly
     * these characters, so keep each value's form when editing or copying it.
     */
    interface Basic {
        @NotNull String REPORT_BUG = "user/v1/feedbackBug";
        @NotNull String GET_ALIYUN_STS_UPLOAD_TOKEN = "user/v1/uploadStsToken";
        @NotNull String APP_UPGRADE = "/config/v1/versionCheck";
        @NotNull String GET_COLD_BOOT_CONFIG = "config/v1/coldBoot";
        @NotNull String HOME_CONFIG = "/app/v1/home-config";

        /**
         * The one Companion object is reached through this field from any package, because
         * INSTANCE inside Companion has no access modifier and so is visible only within this
         * package. The object carries no data, since every field of Companion is static.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Repeats the Basic constants as static fields on a class. The private constructor blocks
         * outside creation, leaving INSTANCE, built when the class is initialized, as its only
         * object. No code ties these copies to the interface fields above, so an edited path has
         * to be changed in both places or the two names for it drift apart.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            /**
             * Must match REPORT_BUG above character for character; both are inlined constants, so
             * a mismatch means callers send different paths depending on which name they used.
             */
            public static final String REPORT_BUG = "user/v1/feedbackBug";
            public static final String GET_ALIYUN_STS_UPLOAD_TOKEN = "user/v1/uploadStsToken";
            public static final String APP_UPGRADE = "/config/v1/versionCheck";
            public static final String GET_COLD_BOOT_CONFIG = "config/v1/coldBoot";
            public static final String HOME_CONFIG = "/app/v1/home-config";

        }
    }

    /**
     * Login, profile, phone verification, blocking, relation-list and photo-wall paths. Most begin
     * with a slash, but five do not: the single and batch profile reads, the im/v1/user/token
     * path, the SMS send-code path and the token refresh path.
     */
    interface Account {
        @NotNull String BIND_LOGIN_METHOD = "/user/v1/bindLoginMethod";
        @NotNull String REGISTER_USER_INFO = "/user/v1/updateUserProfile";
        /**
         * Sits under the activity prefix, not user, although it is grouped with account calls;
         * grouping in this file does not follow the first path segment.
         */
        @NotNull String INVITATION_BIND = "/activity/v1/invitation/bind";
        @NotNull String COUNTRY_LIST = "/user/v1/countries";
        @NotNull String GET_USER_INFO = "user/v1/getUserProfile";
        /**
         * Equals GET_USER_INFO with /list appended, so a startsWith check on
         * "user/v1/getUserProfile" matches both the single read and the batch read.
         */
        @NotNull String BATCH_USER_LIST_INFO = "user/v1/getUserProfile/list";
        @NotNull String NEW_USER_GIFT_PACKAGE = "/user/v1/newUserGiftPackage";
        @NotNull String GET_NIM_TOKEN = "im/v1/user/token";
        @NotNull String GET_USER_LOGIN_TYPE = "/user/v1/login/list";
        @NotNull String BIND_PHONE = "/user/v1/bindPhone";
        @NotNull String USER_DEREGISTER = "/user/v1/deregister";
        @NotNull String DEREGISTER_REASON = "/user/v1/deregisterReason";
        @NotNull String RECOVER_ACCOUNT = "/user/v1/recoverAccount";
        @NotNull String NEW_USER_GIFT_REWARD_DISPLAY = "/user/v1/newUserGiftRewardDisplay";
        @NotNull String NEW_AREA_CODE_LIST = "/user/v1/getAreaCode";
        /**
         * The send-code path has no leading slash while VERIFY_CODE below has one, even though
         * both sit under /user/v1/sms.
         */
        @NotNull String GET_VERIFICATION_CODE = "user/v1/sms/sendCode";
        @NotNull String VERIFY_CODE = "/user/v1/sms/verifyCode";
        @NotNull String PHONE_CODE_LOGIN = "/user/v1/registerOrLogin";
        @NotNull String UNBIND_LOGIN_METHOD = "/user/v1/unbindLoginMethod";
        @NotNull String REFRESH_USER_TOKEN = "user/v1/refreshToken";
        /**
         * The constant names say black while the paths say blockUser, blockList and unblockUser;
         * search by the path text when tracing these requests.
         */
        @NotNull String BLACK_USER = "/user/v1/blockUser";
        @NotNull String GET_BLACK_USER_LIST = "/user/v1/blockList";
        @NotNull String UPDATE_RELATION_LIST = "/user/v1/updateRelation";
        /**
         * The only Account path on version v2; its write counterpart UPDATE_RELATION_LIST stays on
         * v1, so a version change to one does not imply the other.
         */
        @NotNull String GET_RELATION_LIST = "/user/v2/relationList";
        @NotNull String REMOVE_BLACK_USER = "/user/v1/unblockUser";
        @NotNull String GET_ENTRANCES = "/user/v1/me/entrances";
        @NotNull String PHOTO_WALL_ADD = "/user/v1/photoWall/add";
        @NotNull String PHOTO_WALL_DELETE = "/user/v1/photoWall/delete";

        /**
         * Gives other packages the Account Companion object, whose INSTANCE field they cannot read
         * directly.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Same values as the Account fields above, in the same order; a path added to or renamed
         * in Account has to be mirrored here for code that reads through Companion.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String BIND_LOGIN_METHOD = "/user/v1/bindLoginMethod";
            public static final String REGISTER_USER_INFO = "/user/v1/updateUserProfile";
            public static final String INVITATION_BIND = "/activity/v1/invitation/bind";
            public static final String COUNTRY_LIST = "/user/v1/countries";
            public static final String GET_USER_INFO = "user/v1/getUserProfile";
            public static final String BATCH_USER_LIST_INFO = "user/v1/getUserProfile/list";
            public static final String NEW_USER_GIFT_PACKAGE = "/user/v1/newUserGiftPackage";
            public static final String GET_NIM_TOKEN = "im/v1/user/token";
            public static final String GET_USER_LOGIN_TYPE = "/user/v1/login/list";
            public static final String BIND_PHONE = "/user/v1/bindPhone";
            public static final String USER_DEREGISTER = "/user/v1/deregister";
            public static final String DEREGISTER_REASON = "/user/v1/deregisterReason";
            public static final String RECOVER_ACCOUNT = "/user/v1/recoverAccount";
            public static final String NEW_USER_GIFT_REWARD_DISPLAY = "/user/v1/newUserGiftRewardDisplay";
            public static final String NEW_AREA_CODE_LIST = "/user/v1/getAreaCode";
            public static final String GET_VERIFICATION_CODE = "user/v1/sms/sendCode";
            public static final String VERIFY_CODE = "/user/v1/sms/verifyCode";
            public static final String PHONE_CODE_LOGIN = "/user/v1/registerOrLogin";
            public static final String UNBIND_LOGIN_METHOD = "/user/v1/unbindLoginMethod";
            public static final String REFRESH_USER_TOKEN = "user/v1/refreshToken";
            public static final String BLACK_USER = "/user/v1/blockUser";
            public static final String GET_BLACK_USER_LIST = "/user/v1/blockList";
            public static final String UPDATE_RELATION_LIST = "/user/v1/updateRelation";
            public static final String GET_RELATION_LIST = "/user/v2/relationList";
            public static final String REMOVE_BLACK_USER = "/user/v1/unblockUser";
            public static final String GET_ENTRANCES = "/user/v1/me/entrances";
            public static final String PHOTO_WALL_ADD = "/user/v1/photoWall/add";
            public static final String PHOTO_WALL_DELETE = "/user/v1/photoWall/delete";

        }
    }

    /**
     * Gift sending, listing, gift-wall, first top-up bundle and new-user guide paths. Two values
     * use the pay prefix and two use the user prefix, so this group gathers calls by feature
     * rather than by server prefix.
     */
    interface Gift {
        @NotNull String SEND_GIFT = "/gift/v1/send";
        @NotNull String GIFT_LIST = "/gift/v1/list";
        /**
         * Both top-up bundle paths end in a v2 segment while the earlier segment still reads v1,
         * so moving them to another version means editing the tail as well as, or instead of, the
         * /v1/ part.
         */
        @NotNull String GET_FIRST_TOP_UP_GIFT = "/pay/v1/recharge/bundle/v2";
        @NotNull String OPEN_FIRST_TOP_UP_GIFT = "/pay/v1/recharge/bundle/open/first/v2";
        @NotNull String GIFT_WALL_COLLECTION = "/gift/v1/gift-wall/collection";
        @NotNull String GIFT_WALL_CROWN_STATUS = "/gift/v1/gift-wall/crown/status";
        /**
         * "/user/v1/newUserGift" is a character prefix of Account's newUserGiftPackage and
         * newUserGiftRewardDisplay paths, so a startsWith check on this value also matches those
         * two.
         */
        @NotNull String GET_NEW_USER_REWARD_GUIDE = "/user/v1/newUserGift";
        /**
         * The end-of-guide constant points at newUserEnterRoom; the path, not the constant name,
         * is what the server receives.
         */
        @NotNull String END_NEW_USER_REWARD_GUIDE = "/user/v1/newUserEnterRoom";
        @NotNull String GET_PRELOAD = "/gift/v1/preload";
        /**
         * Uses hyphenated segments, as do the two gift-wall paths above, unlike the camel-case
         * segments in most other groups; keep the hyphens exactly.
         */
        @NotNull String LUCKY_JACKPOT_STATE = "/gift/v1/lucky-jackpot/state";

        /**
         * Handle to the Gift Companion object for code outside this package.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Static copies of the Gift paths; keep them equal to the fields above when editing.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String SEND_GIFT = "/gift/v1/send";
            public static final String GIFT_LIST = "/gift/v1/list";
            public static final String GET_FIRST_TOP_UP_GIFT = "/pay/v1/recharge/bundle/v2";
            public static final String OPEN_FIRST_TOP_UP_GIFT = "/pay/v1/recharge/bundle/open/first/v2";
            public static final String GIFT_WALL_COLLECTION = "/gift/v1/gift-wall/collection";
            public static final String GIFT_WALL_CROWN_STATUS = "/gift/v1/gift-wall/crown/status";
            public static final String GET_NEW_USER_REWARD_GUIDE = "/user/v1/newUserGift";
            public static final String END_NEW_USER_REWARD_GUIDE = "/user/v1/newUserEnterRoom";
            public static final String GET_PRELOAD = "/gift/v1/preload";
            public static final String LUCKY_JACKPOT_STATE = "/gift/v1/lucky-jackpot/state";
        }
    }

    /**
     * Room listing, joining and leaving, member moderation, mic scoring, admins, locking,
     * decoration, inspection and search paths. Besides /room/v1 it holds two /search/v1 paths and
     * one /banner/v1 path, and several of its entries share the /room/v1/mic/ prefix used by the
     * separate Mic group.
     */
    interface Room {
        @NotNull String ROOM_LIST = "/room/v1/list";
        /**
         * The path reads roomListNoPassword while the constant name speaks of an exit
         * recommendation; the two describe the same request differently.
         */
        @NotNull String ROOM_EXIT_RECOMMEND_LIST = "/room/v1/roomListNoPassword";
        @NotNull String LIST_ACTIVE_ROOM_TAGS = "/room/v1/listActiveRoomTags";
        @NotNull String ROOM_VISITOR_LIST = "/room/v1/visitorList";
        @NotNull String ROOM_JOIN = "/room/v1/join";
        @NotNull String ROOM_EXIT = "/room/v1/exit";
        @NotNull String GET_ROOM_MIC_SCORE_INFO = "/room/v1/micScore";
        /**
         * Start and end use startMicScore and endMicScore, while ROOM_MIC_SCORE_CLOSE uses the
         * separate endMicScoreByApi path; the two end paths are distinct strings and swapping them
         * changes which request the server sees.
         */
        @NotNull String ROOM_MIC_SCORE_START = "/room/v1/startMicScore";
        @NotNull String ROOM_MIC_SCORE_END = "/room/v1/endMicScore";
        @NotNull String ROOM_MIC_SCORE_CLOSE = "/room/v1/endMicScoreByApi";
        @NotNull String GET_ROOM_MIC_SCORE_HISTORY = "/room/v1/micScoreHistory";
        /**
         * The final segment is all lower case ("nummode"); under the URI standard a path compares
         * case-sensitively, so it must not be rewritten in camel case.
         */
        @NotNull String ROOM_MIC_NUM_MODE = "/room/v1/mic/nummode";
        @NotNull String ROOM_MEMBER_LIST = "/room/v1/userList";
        /**
         * "/room/v1/user" is a character prefix of ROOM_MEMBER_LIST ("/room/v1/userList"), so a
         * startsWith check on this value matches both.
         */
        @NotNull String ROOM_MEMBER_INFO = "/room/v1/user";
        @NotNull String ROOM_MUTE_USER = "/room/v1/muteUser";
        @NotNull String ROOM_KICK_USER = "/room/v1/kickUser";
        @NotNull String ROOM_KICK_HISTORY_LIST = "/room/v1/kickHistoryList";
        @NotNull String ROOM_BLACK_LIST = "/room/v1/blockUserList";
        /**
         * Same final segment as Account's BLACK_USER but under /room/v1 instead of /user/v1, so
         * "/room/v1/blockUser" and "/user/v1/blockUser" are different requests; it is also a
         * prefix of ROOM_BLACK_LIST.
         */
        @NotNull String ROOM_BLACK_USER = "/room/v1/blockUser";
        @NotNull String ROOM_MUSIC_LIST = "/room/v1/musicList";
        @NotNull String ROOM_MUSIC_PLAY = "/room/v1/musicNotify";
        @NotNull String MY_ROOM = "/room/v1/myRoom";
        @NotNull String ROOM_INFO = "/room/v1/info";
        @NotNull String ROOM_CREATE = "/room/v1/create";
        @NotNull String ROOM_THEME = "/room/v1/themeList";
        @NotNull String ROOM_CONTRIBUTION_RANK = "/room/v1/contributionRankList";
        @NotNull String ROOM_UPLOAD_BACKGROUND = "/room/v1/setCustomBackground";
        /**
         * Lives under /banner/v1/home/list, which differs from Banner.BANNER_LIST
         * ("/banner/v1/list") by the home segment.
         */
        @NotNull String ROOM_BANNER_LIST = "/banner/v1/home/list";
        @NotNull String ROOM_LEVEL_DETAIL = "/room/v1/level/detail";
        @NotNull String ROOM_PROPERTY_UPDATE = "/room/v1/property";
        @NotNull String ROOM_DECORATE_PAGE = "/room/v1/decorate/page";
        @NotNull String ROOM_DECORATE_SAVE = "/room/v1/decorate/save";
        @NotNull String ROOM_ADD_ADMIN = "/room/v1/inviteAdmin";
        @NotNull String ROOM_ADMIN_LIST = "/room/v1/adminList";
        @NotNull String ROOM_REMOVE_ADMIN = "/room/v1/cancelAdmin";
        @NotNull String ROOM_ADMIN_INVITE_ACCEPT = "/room/v1/acceptAdmin";
        @NotNull String ROOM_ADMIN_INVITE_REJECT = "/room/v1/rejectAdmin";
        /**
         * Seven constants share the /room/v1/invisibleInspection/ prefix (mode, records, status,
         * resume, start, end, preview) but are not adjacent in this list; search the prefix to
         * find all of them.
         */
        @NotNull String INVISIBLE_INSPECTION_MODE = "/room/v1/invisibleInspection/mode";
        @NotNull String INVISIBLE_INSPECTION_RECORDS = "/room/v1/invisibleInspection/records";
        @NotNull String FOLLOW_ROOM_OWNER = "/room/v1/followRoomOwner";
        @NotNull String FOLLOW_ROOM = "/room/v1/follow";
        /**
         * This get, set and report trio sits under /room/v1/mic/ like the Mic group's paths, yet
         * is declared in Room, so Mic.Companion does not contain it.
         */
        @NotNull String ROOM_MIC_AUTO_INVITE_JOIN_MIC_CONFIG = "/room/v1/mic/autoInviteJoinMicConfig";
        @NotNull String ROOM_MIC_SET_AUTO_INVITE_JOIN_MIC_CONFIG = "/room/v1/mic/setAutoInviteJoinMicConfig";
        @NotNull String ROOM_MIC_REPORT_AUTO_INVITE_JOIN_MIC_RESULT = "/room/v1/mic/reportAutoInviteJoinMicResult";
        @NotNull String SAVE_ROOM_ADMIN_LOCK_PERMISSION = "/room/v1/saveRoomAdminLockPermission";
        @NotNull String ROOM_CLEAR_MESSAGE = "/room/v1/clearScreen";
        @NotNull String INVISIBLE_INSPECTION_STATUS = "/room/v1/invisibleInspection/status";
        /**
         * Both search paths use the /search/v1 prefix even though they are declared in the Room
         * group.
         */
        @NotNull String SEARCH_INDEX = "/search/v1/index";
        @NotNull String SEARCH_GENERAL = "/search/v1/general";
        @NotNull String INVISIBLE_INSPECTION_RESUME = "/room/v1/invisibleInspection/resume";
        @NotNull String INVISIBLE_INSPECTION_START = "/room/v1/invisibleInspection/start";
        @NotNull String INVISIBLE_INSPECTION_END = "/room/v1/invisibleInspection/end";
        /**
         * The toggle, password and history paths for locking are separate requests; the admin lock
         * permission path above is a fourth, distinct one.
         */
        @NotNull String TOGGLE_ROOM_LOCK = "/room/v1/toggleRoomLock";
        @NotNull String SET_ROOM_LOCK_PASSWORD = "/room/v1/setRoomLockPassword";
        @NotNull String ROOM_LOCK_HISTORY_LIST = "/room/v1/lockHistoryList";
        @NotNull String INVISIBLE_INSPECTION_PREVIEW = "/room/v1/invisibleInspection/preview";

        /**
         * Handle to the Room Companion object for code outside this package.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Static copies of the Room paths; the nested Emoji paths are not part of this class and
         * live in Emoji's own Companion.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ROOM_LIST = "/room/v1/list";
            public static final String ROOM_EXIT_RECOMMEND_LIST = "/room/v1/roomListNoPassword";
            public static final String LIST_ACTIVE_ROOM_TAGS = "/room/v1/listActiveRoomTags";
            public static final String ROOM_VISITOR_LIST = "/room/v1/visitorList";
            public static final String ROOM_JOIN = "/room/v1/join";
            public static final String ROOM_EXIT = "/room/v1/exit";
            public static final String GET_ROOM_MIC_SCORE_INFO = "/room/v1/micScore";
            public static final String ROOM_MIC_SCORE_START = "/room/v1/startMicScore";
            public static final String ROOM_MIC_SCORE_END = "/room/v1/endMicScore";
            public static final String ROOM_MIC_SCORE_CLOSE = "/room/v1/endMicScoreByApi";
            public static final String GET_ROOM_MIC_SCORE_HISTORY = "/room/v1/micScoreHistory";
            public static final String ROOM_MIC_NUM_MODE = "/room/v1/mic/nummode";
            public static final String ROOM_MEMBER_LIST = "/room/v1/userList";
            public static final String ROOM_MEMBER_INFO = "/room/v1/user";
            public static final String ROOM_MUTE_USER = "/room/v1/muteUser";
            public static final String ROOM_KICK_USER = "/room/v1/kickUser";
            public static final String ROOM_KICK_HISTORY_LIST = "/room/v1/kickHistoryList";
            public static final String ROOM_BLACK_LIST = "/room/v1/blockUserList";
            public static final String ROOM_BLACK_USER = "/room/v1/blockUser";
            public static final String ROOM_MUSIC_LIST = "/room/v1/musicList";
            public static final String ROOM_MUSIC_PLAY = "/room/v1/musicNotify";
            public static final String MY_ROOM = "/room/v1/myRoom";
            public static final String ROOM_INFO = "/room/v1/info";
            public static final String ROOM_CREATE = "/room/v1/create";
            public static final String ROOM_THEME = "/room/v1/themeList";
            public static final String ROOM_CONTRIBUTION_RANK = "/room/v1/contributionRankList";
            public static final String ROOM_UPLOAD_BACKGROUND = "/room/v1/setCustomBackground";
            public static final String ROOM_BANNER_LIST = "/banner/v1/home/list";
            public static final String ROOM_LEVEL_DETAIL = "/room/v1/level/detail";
            public static final String ROOM_PROPERTY_UPDATE = "/room/v1/property";
            public static final String ROOM_DECORATE_PAGE = "/room/v1/decorate/page";
            public static final String ROOM_DECORATE_SAVE = "/room/v1/decorate/save";
            public static final String ROOM_ADD_ADMIN = "/room/v1/inviteAdmin";
            public static final String ROOM_ADMIN_LIST = "/room/v1/adminList";
            public static final String ROOM_REMOVE_ADMIN = "/room/v1/cancelAdmin";
            public static final String ROOM_ADMIN_INVITE_ACCEPT = "/room/v1/acceptAdmin";
            public static final String ROOM_ADMIN_INVITE_REJECT = "/room/v1/rejectAdmin";
            public static final String INVISIBLE_INSPECTION_MODE = "/room/v1/invisibleInspection/mode";
            public static final String INVISIBLE_INSPECTION_RECORDS = "/room/v1/invisibleInspection/records";
            public static final String FOLLOW_ROOM_OWNER = "/room/v1/followRoomOwner";
            public static final String FOLLOW_ROOM = "/room/v1/follow";
            public static final String ROOM_MIC_AUTO_INVITE_JOIN_MIC_CONFIG = "/room/v1/mic/autoInviteJoinMicConfig";
            public static final String ROOM_MIC_SET_AUTO_INVITE_JOIN_MIC_CONFIG = "/room/v1/mic/setAutoInviteJoinMicConfig";
            public static final String ROOM_MIC_REPORT_AUTO_INVITE_JOIN_MIC_RESULT = "/room/v1/mic/reportAutoInviteJoinMicResult";
            public static final String SAVE_ROOM_ADMIN_LOCK_PERMISSION = "/room/v1/saveRoomAdminLockPermission";
            public static final String ROOM_CLEAR_MESSAGE = "/room/v1/clearScreen";
            public static final String INVISIBLE_INSPECTION_STATUS = "/room/v1/invisibleInspection/status";
            public static final String SEARCH_INDEX = "/search/v1/index";
            public static final String SEARCH_GENERAL = "/search/v1/general";
            public static final String INVISIBLE_INSPECTION_RESUME = "/room/v1/invisibleInspection/resume";
            public static final String INVISIBLE_INSPECTION_START = "/room/v1/invisibleInspection/start";
            public static final String INVISIBLE_INSPECTION_END = "/room/v1/invisibleInspection/end";
            public static final String TOGGLE_ROOM_LOCK = "/room/v1/toggleRoomLock";
            public static final String SET_ROOM_LOCK_PASSWORD = "/room/v1/setRoomLockPassword";
            public static final String ROOM_LOCK_HISTORY_LIST = "/room/v1/lockHistoryList";
            public static final String INVISIBLE_INSPECTION_PREVIEW = "/room/v1/invisibleInspection/preview";

        }

        /**
         * Nested in Room, so it is reached as HttpUrls.Room.Emoji, and its paths still use
         * /room/v1. Inside this interface the simple name Companion means Emoji's own class, which
         * shadows Room.Companion, so the two are separate classes with separate instances.
         */
        interface Emoji {
            @NotNull String EMOJI_TAB_LIST = "/room/v1/emojiTabList";
            @NotNull String EMOJI_LIST = "/room/v1/specialEmojiList";
            /**
             * "/room/v1/specialEmoji" is a character prefix of EMOJI_LIST
             * ("/room/v1/specialEmojiList"), so a startsWith check on the send path also matches
             * the list path.
             */
            @NotNull String EMOJI_SEND = "/room/v1/specialEmoji";

            /**
             * Points at Emoji.Companion.INSTANCE, not Room's, because of the shadowing described
             * on the interface.
             */
            @NotNull Companion COMPANION = Companion.INSTANCE;

            /**
             * Static copies of the three emoji paths, separate from Room.Companion.
             */
            final class Companion {
                static final Companion INSTANCE = new Companion();

                private Companion() {
                }

                public static final String EMOJI_TAB_LIST = "/room/v1/emojiTabList";
                public static final String EMOJI_LIST = "/room/v1/specialEmojiList";
                public static final String EMOJI_SEND = "/room/v1/specialEmoji";

            }
        }
    }

    /**
     * Game paths under /joy/v1. The two code paths differ only in the provider segment after
     * /joy/v1/, and the zip list shares its provider segment with the second code path.
     */
    interface Game {
        @NotNull String GAME_LIST = "/joy/v1/list";
        @NotNull String GAME_YOMI_CODE = "/joy/v1/yomi/code";
        @NotNull String GAME_BAI_SHUN_CODE = "/joy/v1/baishun/code";
        @NotNull String BAI_SHUN_GAME_ZIP_LIST = "/joy/v1/baishun/zipList";

        /**
         * Handle to the Game Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String GAME_LIST = "/joy/v1/list";
            public static final String GAME_YOMI_CODE = "/joy/v1/yomi/code";
            public static final String GAME_BAI_SHUN_CODE = "/joy/v1/baishun/code";
            public static final String BAI_SHUN_GAME_ZIP_LIST = "/joy/v1/baishun/zipList";

        }
    }

    /**
     * Seat actions under /room/v1/mic/. Room declares other paths with this same prefix, so the
     * split between Room and Mic is by constant group, not by path.
     */
    interface Mic {
        @NotNull String ROOM_MIC_MUTE = "/room/v1/mic/mute";
        @NotNull String ROOM_MIC_LOCK = "/room/v1/mic/lock";
        @NotNull String ROOM_MIC_LEAVE = "/room/v1/mic/leave";
        @NotNull String ROOM_MIC_KICK = "/room/v1/mic/kick";
        @NotNull String ROOM_MIC_INVITE = "/room/v1/mic/invite";
        @NotNull String ROOM_MIC_INVITE_ACCEPT = "/room/v1/mic/accept";
        @NotNull String ROOM_MIC_INVITE_REJECT = "/room/v1/mic/reject";
        /**
         * Differs from Room.ROOM_JOIN ("/room/v1/join") only by the /mic segment; joining a room
         * and joining a seat are separate requests.
         */
        @NotNull String MIC_MIC_JOIN = "/room/v1/mic/join";

        /**
         * Handle to the Mic Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ROOM_MIC_MUTE = "/room/v1/mic/mute";
            public static final String ROOM_MIC_LOCK = "/room/v1/mic/lock";
            public static final String ROOM_MIC_LEAVE = "/room/v1/mic/leave";
            public static final String ROOM_MIC_KICK = "/room/v1/mic/kick";
            public static final String ROOM_MIC_INVITE = "/room/v1/mic/invite";
            public static final String ROOM_MIC_INVITE_ACCEPT = "/room/v1/mic/accept";
            public static final String ROOM_MIC_INVITE_REJECT = "/room/v1/mic/reject";
            public static final String MIC_MIC_JOIN = "/room/v1/mic/join";

        }
    }

    /**
     * Three paths under /rocket/v1; ROCKET_GET reads the progress path, which its name does not
     * say.
     */
    interface Rocket {
        @NotNull String ROCKET_ROOM_DATA = "/rocket/v1/roomData";
        @NotNull String ROCKET_GET = "/rocket/v1/progress";
        @NotNull String ROCKET_LOTTERY = "/rocket/v1/lottery";

        /**
         * Handle to the Rocket Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ROCKET_ROOM_DATA = "/rocket/v1/roomData";
            public static final String ROCKET_GET = "/rocket/v1/progress";
            public static final String ROCKET_LOTTERY = "/rocket/v1/lottery";

        }
    }

    /**
     * VIP_LIST points at the config path and VIP_USER at userVipList; go by the path text, not the
     * constant name.
     */
    interface Vip {
        @NotNull String VIP_LIST = "/vip/v1/config";
        @NotNull String VIP_BUY = "/vip/v1/buy";
        @NotNull String VIP_USER = "/vip/v1/userVipList";

        /**
         * Handle to the Vip Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String VIP_LIST = "/vip/v1/config";
            public static final String VIP_BUY = "/vip/v1/buy";
            public static final String VIP_USER = "/vip/v1/userVipList";

        }
    }

    /**
     * Wallet paths under /pay. The bill path is on v2 while the rest stay on v1.
     * "/pay/v1/recharge" is a character prefix of the recharge sum paths and of Gift's bundle
     * paths, so a startsWith check on it matches all of them.
     */
    interface Wallet {
        @NotNull String GET_WALLET_INFO = "/pay/v1/wallet";
        @NotNull String EXCHANGE = "/pay/v1/wallet/exchange";
        @NotNull String GET_ACCOUNT_RECORD = "/pay/v2/wallet/bill";
        @NotNull String RECHARGE = "/pay/v1/recharge";
        @NotNull String GET_RECHARGE_SUM_RECORD = "/pay/v1/wallet/recharge/sum";
        /**
         * Equals GET_RECHARGE_SUM_RECORD with /month appended, so a prefix check on the sum path
         * also matches the monthly one.
         */
        @NotNull String GET_RECHARGE_SUM_MONTH_RECORD = "/pay/v1/wallet/recharge/sum/month";

        /**
         * Handle to the Wallet Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String GET_WALLET_INFO = "/pay/v1/wallet";
            public static final String EXCHANGE = "/pay/v1/wallet/exchange";
            public static final String GET_ACCOUNT_RECORD = "/pay/v2/wallet/bill";
            public static final String RECHARGE = "/pay/v1/recharge";
            public static final String GET_RECHARGE_SUM_RECORD = "/pay/v1/wallet/recharge/sum";
            public static final String GET_RECHARGE_SUM_MONTH_RECORD = "/pay/v1/wallet/recharge/sum/month";

        }
    }

    /**
     * Item paths under /commodity/v1; the list and tabs paths add a backpack segment, while
     * take-off, use and the premium rule check sit directly under /commodity/v1/.
     */
    interface Bag {
        @NotNull String BAG_ITEM_LIST = "/commodity/v1/backpack/list";
        @NotNull String BAG_TAG_LIST = "/commodity/v1/backpack/tabs";
        @NotNull String BAG_ITEM_TAKEOFF = "/commodity/v1/takeoff";
        @NotNull String BAG_ITEM_USE = "/commodity/v1/use";
        @NotNull String CHECK_PREMIUM_RULE = "/commodity/v1/checkPremiumRule";

        /**
         * Handle to the Bag Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String BAG_ITEM_LIST = "/commodity/v1/backpack/list";
            public static final String BAG_TAG_LIST = "/commodity/v1/backpack/tabs";
            public static final String BAG_ITEM_TAKEOFF = "/commodity/v1/takeoff";
            public static final String BAG_ITEM_USE = "/commodity/v1/use";
            public static final String CHECK_PREMIUM_RULE = "/commodity/v1/checkPremiumRule";

        }
    }

    /**
     * A single ranking path; the group exists to keep it under its own name.
     */
    interface Rank {
        @NotNull String RANK_LIST = "/ranklist/v1/rank/list";

        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Companion with one static copy of the ranking path.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String RANK_LIST = "/ranklist/v1/rank/list";

        }
    }

    /**
     * The general banner list; Room.ROOM_BANNER_LIST is a different path under /banner/v1/home.
     */
    interface Banner {
        @NotNull String BANNER_LIST = "/banner/v1/list";

        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Companion with one static copy of the banner path.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String BANNER_LIST = "/banner/v1/list";

        }
    }

    /**
     * Medal center and wear paths under /medal/v1.
     */
    interface Medal {
        @NotNull String MEDAL_CENTER = "/medal/v1/center";
        @NotNull String MEDAL_WEAR = "/medal/v1/wear";

        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Static copies of the two medal paths.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String MEDAL_CENTER = "/medal/v1/center";
            public static final String MEDAL_WEAR = "/medal/v1/wear";

        }
    }

    /**
     * Family paths, many of them templates with placeholders in braces ({family_id}, {target_uid},
     * {uid}, {pending_id}) that nothing here fills in, so the sender must replace each placeholder
     * with a value before the request goes out. Substitution has to match the exact placeholder
     * name, and the names differ between constants.
     */
    interface Family {
        @NotNull String ME_FAMILY = "/family/v1/me/family";
        /**
         * Example: with family_id 12 this becomes "/family/v1/families/12". DELETE_FAMILY and
         * UPDATE_FAMILY hold this identical string, so nothing in the value tells these three
         * requests apart; whatever distinguishes them lies with the caller.
         */
        @NotNull String FAMILY_DETAIL = "/family/v1/families/{family_id}";
        @NotNull String SEARCH_FAMILIES = "/family/v1/search/families";
        @NotNull String GLOBAL_FAMILY_RANK = "/family/v1/global/rank";
        @NotNull String FAMILY_MEMBERS = "/family/v1/families/{family_id}/members";
        @NotNull String FAMILY_ROOMS = "/family/v1/families/{family_id}/rooms";
        @NotNull String FAMILY_CONTRIBUTION_RANKING = "/family/v1/families/{family_id}/rankings/contribution";
        @NotNull String LEAVE_FAMILY = "/family/v1/families/{family_id}/leave";
        @NotNull String DELETE_FAMILY = "/family/v1/families/{family_id}";
        /**
         * Takes two placeholders; with family_id 12 and target_uid 34 it becomes
         * "/family/v1/families/12/members/34", and the vice-leader path below appends /vice-leader
         * to that.
         */
        @NotNull String FAMILY_MEMBER = "/family/v1/families/{family_id}/members/{target_uid}";
        @NotNull String FAMILY_MEMBER_VICE_LEADER = "/family/v1/families/{family_id}/members/{target_uid}/vice-leader";
        /**
         * Uses {uid}, not {target_uid}, so code that fills member templates by name will not fill
         * this one unless it handles uid too.
         */
        @NotNull String USER_FAMILY = "/family/v1/users/{uid}/family";
        @NotNull String UPDATE_FAMILY = "/family/v1/families/{family_id}";
        @NotNull String CREATE_FAMILY_CONFIG = "/family/v1/create/config";
        /**
         * "/family/v1/families" is a character prefix of every families/{family_id} template in
         * this group, so a startsWith check on it matches all of them.
         */
        @NotNull String CREATE_FAMILY = "/family/v1/families";
        @NotNull String CREATE_JOIN_APPLICATION = "/family/v1/families/{family_id}/join-applications";
        @NotNull String FAMILY_PENDING_MESSAGES = "/family/v1/me/pending-messages";
        /**
         * Needs both {family_id} and {pending_id} replaced; the list of pending messages above has
         * no placeholders and sits under /me.
         */
        @NotNull String FAMILY_PENDING_MESSAGE_OPERATE = "/family/v1/families/{family_id}/pending-messages/{pending_id}/operate";
        @NotNull String ME_FAMILY_SUMMON = "/family/v1/me/family/summon";

        /**
         * Handle to the Family Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Static copies of the Family templates, braces included; substitution is still the
         * caller's job when reading through Companion.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ME_FAMILY = "/family/v1/me/family";
            public static final String FAMILY_DETAIL = "/family/v1/families/{family_id}";
            public static final String SEARCH_FAMILIES = "/family/v1/search/families";
            public static final String GLOBAL_FAMILY_RANK = "/family/v1/global/rank";
            public static final String FAMILY_MEMBERS = "/family/v1/families/{family_id}/members";
            public static final String FAMILY_ROOMS = "/family/v1/families/{family_id}/rooms";
            public static final String FAMILY_CONTRIBUTION_RANKING = "/family/v1/families/{family_id}/rankings/contribution";
            public static final String LEAVE_FAMILY = "/family/v1/families/{family_id}/leave";
            public static final String DELETE_FAMILY = "/family/v1/families/{family_id}";
            public static final String FAMILY_MEMBER = "/family/v1/families/{family_id}/members/{target_uid}";
            public static final String FAMILY_MEMBER_VICE_LEADER = "/family/v1/families/{family_id}/members/{target_uid}/vice-leader";
            public static final String USER_FAMILY = "/family/v1/users/{uid}/family";
            public static final String UPDATE_FAMILY = "/family/v1/families/{family_id}";
            public static final String CREATE_FAMILY_CONFIG = "/family/v1/create/config";
            public static final String CREATE_FAMILY = "/family/v1/families";
            public static final String CREATE_JOIN_APPLICATION = "/family/v1/families/{family_id}/join-applications";
            public static final String FAMILY_PENDING_MESSAGES = "/family/v1/me/pending-messages";
            public static final String FAMILY_PENDING_MESSAGE_OPERATE = "/family/v1/families/{family_id}/pending-messages/{pending_id}/operate";
            public static final String ME_FAMILY_SUMMON = "/family/v1/me/family/summon";

        }
    }


    /**
     * Relationship paths under /relationship/v1. Two of them carry a placeholder, {application_id}
     * and {relationship_id}, which must be replaced before sending. The name LIST also exists in
     * Task with a different path, so code that imports both groups statically must qualify it.
     */
    interface Relationship {
        @NotNull String QUALIFICATIONS = "/relationship/v1/qualifications";
        @NotNull String INVITABLE_USERS = "/relationship/v1/invitableUsers";
        @NotNull String APPLICATIONS = "/relationship/v1/applications";
        /**
         * Example: with application_id 7 this becomes "/relationship/v1/applications/7/decision";
         * APPLICATIONS above is its prefix.
         */
        @NotNull String APPLICATION_DECISION = "/relationship/v1/applications/{application_id}/decision";
        @NotNull String LIST = "/relationship/v1/relationships";
        @NotNull String END_RELATIONSHIP = "/relationship/v1/relationships/{relationship_id}/end";
        @NotNull String OVERVIEW = "/relationship/v1/overview";
        /**
         * The price and purchase paths share the /relationship/v1/slots/ prefix.
         */
        @NotNull String SLOT_PRICE = "/relationship/v1/slots/price";
        @NotNull String SLOT_PURCHASE = "/relationship/v1/slots/purchase";

        /**
         * Handle to the Relationship Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String QUALIFICATIONS = "/relationship/v1/qualifications";
            public static final String INVITABLE_USERS = "/relationship/v1/invitableUsers";
            public static final String APPLICATIONS = "/relationship/v1/applications";
            public static final String APPLICATION_DECISION = "/relationship/v1/applications/{application_id}/decision";
            public static final String LIST = "/relationship/v1/relationships";
            public static final String END_RELATIONSHIP = "/relationship/v1/relationships/{relationship_id}/end";
            public static final String OVERVIEW = "/relationship/v1/overview";
            public static final String SLOT_PRICE = "/relationship/v1/slots/price";
            public static final String SLOT_PURCHASE = "/relationship/v1/slots/purchase";

        }
    }

    /**
     * Combo paths sit under /gift/v1/combo, inside the gift prefix, though declared apart from the
     * Gift group.
     */
    interface Combo {
        @NotNull String COMBO_START = "/gift/v1/combo/start";
        @NotNull String COMBO_CONTINUE = "/gift/v1/combo/continue";
        @NotNull String COMBO_COMMIT = "/gift/v1/combo/commit";

        /**
         * Handle to the Combo Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String COMBO_START = "/gift/v1/combo/start";
            public static final String COMBO_CONTINUE = "/gift/v1/combo/continue";
            public static final String COMBO_COMMIT = "/gift/v1/combo/commit";

        }
    }

    /**
     * Paths under /streamer/v1. The two accept-invite paths differ only by the /broker segment, so
     * choosing one over the other picks a different request.
     */
    interface Guild {
        @NotNull String IDENTITY = "/streamer/v1/identity";
        @NotNull String ACCEPT_INVITE = "/streamer/v1/acceptInvite";
        @NotNull String ACCEPT_INVITE_BROKER = "/streamer/v1/broker/acceptInvite";
        @NotNull String AUDIT_STREAMER = "/streamer/v1/guild/auditStreamer";

        /**
         * Handle to the Guild Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String IDENTITY = "/streamer/v1/identity";
            public static final String ACCEPT_INVITE = "/streamer/v1/acceptInvite";
            public static final String ACCEPT_INVITE_BROKER = "/streamer/v1/broker/acceptInvite";
            public static final String AUDIT_STREAMER = "/streamer/v1/guild/auditStreamer";

        }
    }

    /**
     * Paths under /redpacket/v1. ROOM_LIST here is "/redpacket/v1/list", not Room.ROOM_LIST
     * ("/room/v1/list"); the shared name means a static import of both groups must qualify it.
     */
    interface LuckBag {
        @NotNull String TIERS = "/redpacket/v1/tiers";
        @NotNull String ROOM_LIST = "/redpacket/v1/list";
        @NotNull String SEND = "/redpacket/v1/send";
        @NotNull String INFO = "/redpacket/v1/info";
        @NotNull String GRAB = "/redpacket/v1/grab";

        /**
         * Handle to the LuckBag Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String TIERS = "/redpacket/v1/tiers";
            public static final String ROOM_LIST = "/redpacket/v1/list";
            public static final String SEND = "/redpacket/v1/send";
            public static final String INFO = "/redpacket/v1/info";
            public static final String GRAB = "/redpacket/v1/grab";

        }
    }

    /**
     * Paths under /incentive/v1/task. LIST and ENTRY_STATUS reuse names declared in Relationship
     * and DailyLottery with different values.
     */
    interface Task {
        @NotNull String LIST = "/incentive/v1/task/list";
        @NotNull String ENTRY_STATUS = "/incentive/v1/task/entry/status";
        @NotNull String CLAIM = "/incentive/v1/task/claim";

        /**
         * Handle to the Task Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String LIST = "/incentive/v1/task/list";
            public static final String ENTRY_STATUS = "/incentive/v1/task/entry/status";
            public static final String CLAIM = "/incentive/v1/task/claim";

        }
    }

    /**
     * Fourteen messaging paths under /im/v1: one greeter trigger, eight under voice-call and five
     * under paid-chat. Unlike Account's token path, every one of them starts with a slash.
     */
    interface IM {
        @NotNull String IM_TRIGGER_GREETER = "/im/v1/trigger/greeter";
        @NotNull String IM_VOICE_CALL_CALL = "/im/v1/voice-call/call";
        @NotNull String IM_VOICE_CALL_ACCEPT = "/im/v1/voice-call/accept";
        @NotNull String IM_VOICE_CALL_REJECT = "/im/v1/voice-call/reject";
        @NotNull String IM_VOICE_CALL_CANCEL = "/im/v1/voice-call/cancel";
        @NotNull String IM_VOICE_CALL_RTC_READY = "/im/v1/voice-call/rtc-ready";
        @NotNull String IM_VOICE_CALL_HEARTBEAT = "/im/v1/voice-call/heartbeat";
        @NotNull String IM_VOICE_CALL_RATE = "/im/v1/voice-call/rate";
        @NotNull String IM_VOICE_CALL_HANGUP = "/im/v1/voice-call/hangup";
        /**
         * The three private-photo paths share the /im/v1/paid-chat/private-photo/ prefix and
         * differ only in the final send, unlock or get segment.
         */
        @NotNull String IM_PAID_CHAT_PRIVATE_PHOTO_SEND = "/im/v1/paid-chat/private-photo/send";
        @NotNull String IM_PAID_CHAT_PRIVATE_PHOTO_UNLOCK = "/im/v1/paid-chat/private-photo/unlock";
        @NotNull String IM_PAID_CHAT_PRIVATE_PHOTO_GET = "/im/v1/paid-chat/private-photo/get";
        @NotNull String IM_PAID_CHAT_SAY_HI_SEND = "/im/v1/paid-chat/say-hi/send";
        @NotNull String IM_PAID_CHAT_INFO = "/im/v1/paid-chat/info";

        /**
         * Handle to the IM Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String IM_TRIGGER_GREETER = "/im/v1/trigger/greeter";
            public static final String IM_VOICE_CALL_CALL = "/im/v1/voice-call/call";
            public static final String IM_VOICE_CALL_ACCEPT = "/im/v1/voice-call/accept";
            public static final String IM_VOICE_CALL_REJECT = "/im/v1/voice-call/reject";
            public static final String IM_VOICE_CALL_CANCEL = "/im/v1/voice-call/cancel";
            public static final String IM_VOICE_CALL_RTC_READY = "/im/v1/voice-call/rtc-ready";
            public static final String IM_VOICE_CALL_HEARTBEAT = "/im/v1/voice-call/heartbeat";
            public static final String IM_VOICE_CALL_RATE = "/im/v1/voice-call/rate";
            public static final String IM_VOICE_CALL_HANGUP = "/im/v1/voice-call/hangup";
            public static final String IM_PAID_CHAT_PRIVATE_PHOTO_SEND = "/im/v1/paid-chat/private-photo/send";
            public static final String IM_PAID_CHAT_PRIVATE_PHOTO_UNLOCK = "/im/v1/paid-chat/private-photo/unlock";
            public static final String IM_PAID_CHAT_PRIVATE_PHOTO_GET = "/im/v1/paid-chat/private-photo/get";
            public static final String IM_PAID_CHAT_SAY_HI_SEND = "/im/v1/paid-chat/say-hi/send";
            public static final String IM_PAID_CHAT_INFO = "/im/v1/paid-chat/info";

        }
    }

    /**
     * Daily lottery paths under /incentive/v1/daily-lottery, the same incentive prefix that Task
     * uses; ENTRY_STATUS differs from Task's by the daily-lottery segment.
     */
    interface DailyLottery {
        @NotNull String ENTRY_STATUS = "/incentive/v1/daily-lottery/entry/status";
        @NotNull String DETAIL = "/incentive/v1/daily-lottery/detail";
        @NotNull String DRAW = "/incentive/v1/daily-lottery/draw";
        @NotNull String POPUP_CLOSE = "/incentive/v1/daily-lottery/popup/close";

        /**
         * Handle to the DailyLottery Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ENTRY_STATUS = "/incentive/v1/daily-lottery/entry/status";
            public static final String DETAIL = "/incentive/v1/daily-lottery/detail";
            public static final String DRAW = "/incentive/v1/daily-lottery/draw";
            public static final String POPUP_CLOSE = "/incentive/v1/daily-lottery/popup/close";

        }
    }

    /**
     * Room activity paths under /promotion/v1/activity-center/room. The reserve path is a
     * character prefix of the reserved-list path ("room/reserve" vs "room/reserved/list"), so a
     * startsWith check on the reserve path also matches the list.
     */
    interface ActivityCenter {
        @NotNull String ROOM_ACTIVITY_LIST = "/promotion/v1/activity-center/room/list";
        @NotNull String ROOM_ACTIVITY_RESERVED_LIST = "/promotion/v1/activity-center/room/reserved/list";
        @NotNull String ROOM_ACTIVITY_ENDED_LIST = "/promotion/v1/activity-center/room/ended/list";
        @NotNull String ROOM_ACTIVITY_RESERVE = "/promotion/v1/activity-center/room/reserve";
        @NotNull String ROOM_ACTIVITY_DETAIL = "/promotion/v1/activity-center/room/detail";

        /**
         * Handle to the ActivityCenter Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String ROOM_ACTIVITY_LIST = "/promotion/v1/activity-center/room/list";
            public static final String ROOM_ACTIVITY_RESERVED_LIST = "/promotion/v1/activity-center/room/reserved/list";
            public static final String ROOM_ACTIVITY_ENDED_LIST = "/promotion/v1/activity-center/room/ended/list";
            public static final String ROOM_ACTIVITY_RESERVE = "/promotion/v1/activity-center/room/reserve";
            public static final String ROOM_ACTIVITY_DETAIL = "/promotion/v1/activity-center/room/detail";

        }
    }

    /**
     * Post, comment, reply, like, favorite and notification paths. Their final segments start with
     * a capital letter, unlike most groups; under the URI standard paths compare case-sensitively,
     * so the capitals must be kept. COMMUNITY_REPORT is the exception and lives under /user/v1.
     */
    interface Community {
        @NotNull String PUSH_COMMUNITY = "/community/v1/SendPhotoWorks";
        @NotNull String PHOTO_WORKS_DETAIL = "/community/v1/GetPhotoWorksDetail";
        @NotNull String PHOTO_WORKS_LIST = "/community/v1/GetPhotoWorksList";
        @NotNull String COMMUNITY_SEND_COMMENT = "/community/v1/CommentPhotoWorks";
        @NotNull String COMMUNITY_DELETE = "/community/v1/DeletePhotoWorks";
        @NotNull String LIKE_PHOTO_WORKS = "/community/v1/LikePhotoWorks";
        @NotNull String COMMUNITY_POST_LIKERS = "/community/v1/GetPostLikers";
        @NotNull String COMMUNITY_REPORT = "/user/v1/report";
        @NotNull String COMMUNITY_COMMENT = "/community/v1/GetCommentList";
        /**
         * Deleting a comment and deleting a reply are separate paths; the reply path adds Reply
         * into the segment name.
         */
        @NotNull String COMMUNITY_DELETE_COMMENT_PHOTO_WORKS = "/community/v1/DeleteCommentPhotoWorks";
        @NotNull String COMMUNITY_SEND_REPLY = "/community/v1/ReplyCommentPhotoWorks";
        @NotNull String COMMUNITY_REPLY_LIST = "/community/v1/GetReplyList";
        @NotNull String COMMUNITY_DELETE_REPLY_COMMENT_PHOTO_WORKS = "/community/v1/DeleteReplyCommentPhotoWorks";
        @NotNull String COMMUNITY_FAVORITE = "/community/v1/FavoritePhotoWorks";
        @NotNull String NOTIFICATION_LIST = "/community/v1/GetCommunityNotificationList";
        @NotNull String NOTIFICATION_UNREAD = "/community/v1/GetCommunityNotificationUnread";
        @NotNull String MARK_ALL_NOTIFICATION_READ = "/community/v1/MarkAllCommunityNotificationRead";
        @NotNull String COMMUNITY_SET_STATE = "/community/v1/SetPhotoWorksStatus";
        @NotNull String PHOTOGRAPHER_LIST = "/community/v1/GetPhotographerList";

        /**
         * Handle to the Community Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String PUSH_COMMUNITY = "/community/v1/SendPhotoWorks";
            public static final String PHOTO_WORKS_DETAIL = "/community/v1/GetPhotoWorksDetail";
            public static final String PHOTO_WORKS_LIST = "/community/v1/GetPhotoWorksList";
            public static final String COMMUNITY_SEND_COMMENT = "/community/v1/CommentPhotoWorks";
            public static final String COMMUNITY_DELETE = "/community/v1/DeletePhotoWorks";
            public static final String LIKE_PHOTO_WORKS = "/community/v1/LikePhotoWorks";
            public static final String COMMUNITY_POST_LIKERS = "/community/v1/GetPostLikers";
            public static final String COMMUNITY_REPORT = "/user/v1/report";
            public static final String COMMUNITY_COMMENT = "/community/v1/GetCommentList";
            public static final String COMMUNITY_DELETE_COMMENT_PHOTO_WORKS = "/community/v1/DeleteCommentPhotoWorks";
            public static final String COMMUNITY_SEND_REPLY = "/community/v1/ReplyCommentPhotoWorks";
            public static final String COMMUNITY_REPLY_LIST = "/community/v1/GetReplyList";
            public static final String COMMUNITY_DELETE_REPLY_COMMENT_PHOTO_WORKS = "/community/v1/DeleteReplyCommentPhotoWorks";
            public static final String COMMUNITY_FAVORITE = "/community/v1/FavoritePhotoWorks";
            public static final String NOTIFICATION_LIST = "/community/v1/GetCommunityNotificationList";
            public static final String NOTIFICATION_UNREAD = "/community/v1/GetCommunityNotificationUnread";
            public static final String MARK_ALL_NOTIFICATION_READ = "/community/v1/MarkAllCommunityNotificationRead";
            public static final String COMMUNITY_SET_STATE = "/community/v1/SetPhotoWorksStatus";
            public static final String PHOTOGRAPHER_LIST = "/community/v1/GetPhotographerList";

        }
    }

    /**
     * Pending-item paths under /streamer/v1/pending, the same /streamer/v1 prefix the Guild group
     * uses.
     */
    interface Message {
        @NotNull String PENDING_LIST = "/streamer/v1/pending/list";
        @NotNull String PENDING_OPERATE = "/streamer/v1/pending/operate";

        /**
         * Handle to the Message Companion object.
         */
        @NotNull Companion COMPANION = Companion.INSTANCE;

        /**
         * Static copies of the two pending-item paths, to be kept equal to the fields above.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();

            private Companion() {
            }

            public static final String PENDING_LIST = "/streamer/v1/pending/list";
            public static final String PENDING_OPERATE = "/streamer/v1/pending/operate";

        }
    }
}
