/*
 * Collects the chat feature's shared string keys, numeric values and enums in one object, so
 * callers compare against a single definition instead of repeating literals. Most enums pair each
 * entry with a string value and offer a companion fromValue lookup that scans entries for an
 * exact, case-sensitive match. The lookups differ only in what an unmatched or null input yields.
 * ReportReason instead maps each entry to two string resource ids. Nothing here holds mutable
 * state, so no call order matters.
 */
package app.constant

import androidx.annotation.StringRes
import com.cylevo.dotcom.ResourceIds.StringIds

object OpenChatConstants {
    const val EXTERNAL = "external"
    /**
     * These numeric constants are named for their values, so changing a value without renaming the
     * constant would make its name misleading.
     */
    const val ZERO = 0
    /**
     * Same text as APP_NAME with a leading dot; they are separate constants, so editing one does
     * not update the other.
     */
    const val DOT_APP_NAME = ".ExampleTravel"
    const val SEVENTEEN_FLOAT = 17.0f
    const val THREE = 3
    const val TEN = 10
    const val SIX = 6
    const val FIVE_HUNDRED = 500
    const val ONE_TEXT = "1"
    const val ELLIPSIS = "..."
    const val RECENT_ITEM_TAB = "최근항목"

    const val IMAGE_TYPE = "IMAGE"
    const val GIF = "gif"
    const val VIDEO = "video"

    const val Y = "y"
    const val AND = "AND"
    const val OR = "OR"

    const val C_CODE = "c_code"

    const val CUST_NUM = "custNum"
    const val APP_NAME = "ExampleTravel"
    const val GOOGLEBOT_USER_AGENT = "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)"
    const val CREATE_ROOM_LOTTIE = "create_room_lottie.json"
    const val ROOM_CREATE_LOADING_TEXT = "room_create_loading_text.json"
    const val STATIC_LOADING_VIEW = "static_loading_view.json"
    const val GENERAL_MAIN_SCREEN = "general_main_screen.json"
    const val LOCATION_MAIN_SCREEN = "location_main_screen.json"
    const val EXPERT_LOADING_LOTTIE = "expert_loading_lottie.json"

    /**
     * Each entry carries its string value, a preview label and an isMessage flag. Only TEXT,
     * IMAGE, VIDEO and EMOTICON have isMessage true and a non-empty label, and the two fields
     * agree on every entry.
     */
    enum class ContentType(
        val value: String,
        val latestMessage: String,
        val isMessage: Boolean
    ) {
        INFO("info","",false),
        JOIN("join","",false),
        LEFT("left","",false),
        LEAVE("leave","",false),
        NOTICE("notice","",false),
        GUIDE("guide","",false),
        TEXT("text","메시지",true),
        IMAGE("image","이미지",true),
        VIDEO("video","동영상",true),
        EMOTICON("emoticon","이모티콘",true),
        REACTION("reaction","",false),
        BLOCK("block","",false);

        companion object {
            /**
             * Returns the first entry whose value equals the input exactly. Null, an unknown
             * string or a different case such as "Text" yields null, so callers must handle a
             * missing type.
             */
            fun fromValue(value: String?): ContentType? {
                return entries.find { it.value == value }
            }
        }
    }

    enum class EmoticonType(val value: String) {
        LOTTIE("LOTTIE"),
        JSON("JSON");

        companion object {
            /**
             * The match is case-sensitive: only "LOTTIE" or "JSON" match, while "lottie" or null
             * returns null.
             */
            fun fromValue(value: String?): EmoticonType? {
                return entries.find { it.value == value }
            }
        }
    }

    /**
     * Unlike the other enums it carries no string value, so only the entry names identify it.
     */
    enum class MediaFilterType {
        BOTH,
        IMAGE,
        VIDEO
    }

    /**
     * It has no fromValue lookup, so turning a string back into an entry needs a manual match on
     * value.
     */
    enum class Language(val value: String) {
        KO("ko"),
        EN("en");
    }

    enum class ContentUiType(val value: String) {
        GUIDE("guide"),
        GUIDE_ROOMDETAIL("guide_roomDetail");

        companion object {
            /**
             * The second value mixes underscore and camel case, so "guide_roomdetail" returns
             * null; only the exact spelling matches.
             */
            fun fromValue(value: String?): ContentUiType? {
                return entries.find { it.value == value }
            }
        }
    }

    /**
     * Entry names do not mirror their values: LATEST carries "hot" and POPULAR carries "noisy".
     * Code that reads value must not assume it matches the name.
     */
    enum class RoomListSort(val value: String) {
        LATEST("hot"),
        POPULAR("noisy"),
        RECENT_CHAT("recent_conversations");
    }

    enum class ReportType(val value: String) {
        MESSAGE("message"),
        USER("user");

        companion object {
            /**
             * Any input other than exactly "message" or "user", including null, returns null.
             */
            fun fromValue(value: String?): ReportType? {
                return entries.find { it.value == value }
            }
        }
    }

    /**
     * Both resource ids are private, so code outside the enum reaches them only through
     * findReasonTexts.
     */
    enum class ReportReason(
        @StringRes private val reasonTextId: Int,
        @StringRes private val requestTextId: Int
    ) {
        HARMFUL(StringIds.report_reason_harmful, StringIds.report_request_harmful),
        ILLEGAL(StringIds.report_reason_illegal, StringIds.report_request_illegal),
        SCAM(StringIds.report_reason_scam, StringIds.report_request_scam),
        OTHERS(StringIds.report_reason_others, StringIds.report_request_others);

        companion object {
            /**
             * Returns the ids ordered as (reason text id, request text id). For SCAM it gives
             * (report_reason_scam, report_request_scam). Reading the pair in the other order would
             * show the request text where the reason belongs.
             */
            fun findReasonTexts(reason: ReportReason): Pair<Int, Int> {
                val selectedReason = ReportReason.entries.find { it == reason } ?: HARMFUL
                return Pair(selectedReason.reasonTextId, selectedReason.requestTextId)
            }
        }
    }

    enum class RoomType(val value: String) {
        LOCATION("location"),
        REGULAR("regular"),
        GENERAL("general"),
        PACKAGE("package"),
        TRAVEL_EXPERT("travel_expert");
        companion object {
            /**
             * Unlike the other lookups this never returns null. Null or any unmatched string, such
             * as "Location" with a capital letter, falls back to GENERAL, so an unrecognised room
             * type is handled as a general room.
             */
            fun fromValue(value: String?): RoomType {
                return entries.find { it.value == value } ?: GENERAL
            }
        }
    }

    enum class AcknowledgementChatRoomType(val value: String) {
        SINGLE("single"),
        GROUP("group");

        companion object {
            /**
             * Returns null for anything but exactly "single" or "group", so callers need their own
             * default.
             */
            fun fromValue(value: String?): AcknowledgementChatRoomType? {
                return entries.find { it.value == value }
            }
        }
    }

    const val LIST = "list"
    const val COUNTRY_ID = "countryId"
    const val CITY_ID = "cityId"
    const val CITY = "city"
    const val LOCATION = "location"
    const val ROOM_DETAILS = "roomDetails"
    const val ROOM_DETAILS_SINGLE = "roomDetailsSingle"
    const val GROUP_ID = "groupId"
    const val USER_INSIDE_CHATROOM = "userInsideChatroom"
    const val JOIN_ROOM = "joinRoom"
    const val JOIN_PACKAGE_ROOM = "joinPackageRoom"
    const val CREATE_ROOM = "createRoom"
    const val CREATE_CHAT_ROOM_INDICATOR_LOTTIE = "create_chat_room_indicator_lottie.json"
    const val CREATE_SINGLE_ROOM = "createSingleRoom"
    const val SEND_MESSAGE = "sendMessage"
    const val IS_DEFAULT_GROUP_IMAGE = "is_default_group_image"
    const val LEFT_ROOM = "leftRoom"
    const val KICK_OUT_ROOM = "kickOutRoom"
    const val UNREAD_MESSAGE_COUNT = "unread_message_count"
    const val TOTAL_UNREAD_MESSAGE_COUNT = "total_unread_message_count"
    const val SINGLE_ROOMS_TOTAL_UNREAD_COUNT = "single_rooms_total_unread_count"
    const val BLOCK_USER = "blockUser"
    const val GROUP_NAME = "groupName"
    const val PASSCODE = "passcode"

    const val CLEAR_NOTICE = "clearNotice"
    const val IS_BLOCKED = "is_blocked"
    const val IS_SINGLE_CHATROOM = "is_single_chatroom"
    const val MESSAGE_ID = "message_id"
    const val AREA_RADIUS = "area_radius"
    const val ROOM_TITLE = "room_title"
    const val MESSAGE = "message"
    const val TAGS = "tags"
    const val ROOM_TYPE = "room_type"
    /**
     * Holds the same key as ROOM_TYPE in camel case. The two strings differ, so a value stored
     * under one is not found under the other.
     */
    const val ROOM_TYPE_CAMEL = "roomType"
    const val ALREADY_JOINED = "alreadyJoined"
    const val PARENT_MESSAGE_ID = "parent_message_id"
    const val CITY_NAME = "cityName"
    const val LATITUDE = "latitude"
    const val COUNTRY_NAME = "countryName"
    const val LONGITUDE = "longitude"
    const val GROUP_IMAGE = "group_image"
    const val OWNER = "owner"
    const val USER_NAME = "user_name"
    const val USER_PROFILE_PIC = "user_profile_pic"
    const val CHAT_MEMBER_ID = "chat_member_id"
    const val CHAT_ROOM = "chat_room"
    const val ROOM_ID = "room_id"
    const val OFFLINE_CONVERSATION = "offline_conversation"
    const val PAGE = "page"
    const val RECORD_COUNT = "record_count"
    const val ROOM_NAME = "room_name"
    const val REPORTED_MESSAGE_DETAILS = "reportedMessageDetails"
    const val IS_INSIDE_CHATROOM = "is_inside_chatroom"
    const val DATA = "data"
    const val DESCRIPTION = "description"
    const val SHOW_PREVIOUS_CHAT_HISTORY = "show_previous_chat_history"
    const val MEMBER_TYPE = "memberType"
    const val LAST_MESSAGE_ID = "last_message_id"
    const val RADIUS = "radius"
    const val SEARCH_TYPE = "search_type"
    const val ATTACHMENTS = "attachments"
    const val GROUP_TYPE = "group_type"
    const val URL_META = "url_meta"
    const val NAME = "name"
    const val THUMBNAIL = "thumbnail"
    const val TIMESTAMP = "timestamp"
    const val EMOTICON_ITEM_ID = "emoticon_item_id"
    const val TYPE = "type"
    const val EXPIRED = "expired"
    const val EMOTICON_IMAGE = "emoticon_image"
    const val EMOTICON_IMAGE_TYPE = "emoticon_image_type"

    const val READ_MESSAGE = "readMessage"
    const val READ_LATEST_MESSAGE = "readLatestMessage"
    const val USER_ID = "user_id"
    const val UNREAD_COUNT = "unread_count"

    const val CHANGED_PASSCODE = "changedPasscode"
    const val IS_REPORTED = "is_reported"
    const val OFFLINE = "offline"
    const val BUNDLE = "BUNDLE"
    const val NOTICE_ID = "notice_id"
    const val CONTENT_TYPE = "content_type"

    const val REACTION_TYPE = "reaction_type"
    const val FROM = "from"
    const val WILL_BLOCK = "will_block"
    const val ID = "id"
    const val TAG_ID = "tag_id"
    const val ORDER_BY = "order_by"
    const val DESC = "DESC"
    const val DURATION_DAY = "durationday"
    const val DURATION_MONTH = "durationmonth"
    const val POPULAR_7_DAY = "popular7day"
    const val SILI_COMPRESSOR = "SiliCompressor"
    const val USER_PROFILE_BACKGROUND = "userProfileBackground"

    /**
     * CONVERSATION_ID_PARAM and CONVERSATION_ID hold the identical string, so a map written with
     * one is read by the other. Changing only one of them would split these keys apart.
     */
    const val CONVERSATION_ID_PARAM = "conversation_id"
    const val CONVERSATION_ID = "conversation_id"
    const val START_CONVERSATION_ID = "start_conversation_id"
    const val END_CONVERSATION_ID = "end_conversation_id"

    const val VIDEO_LABEL = "동영상"
    const val CAMERA_LABEL = "카메라"
    const val CURRENT_ITEM_INDEX = "currentItemIndex"
    const val ROOM_UNIQUE_ID = "room_unique_id"
    const val PARENT_ROOM_ID = "parent_room_id"
    /**
     * This differs from ROOM_ID ("room_id") in both case and separator, so the two are distinct
     * keys and not interchangeable.
     */
    const val ROOM_ID_UPPER = "roomID"
    const val SINGLE_CHAT_AVAILABLE = "SINGLE_CHAT_AVAILABLE"
    const val MEMBER_ID = "member_id"

    const val SKIP_PASSWORD = "skip_password"
    const val IS_ENABLE_NOTIFICATION = "is_enable_notification"
    const val IS_OWNER = "is_owner"

    const val DATA_RESULT = "dataResult"

    const val IS_SECURE_ENABLE = "is_secure_enable"
    const val ADDRESS = "address"
}
