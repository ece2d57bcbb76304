/*
 * Maps a popup menu item's id and an optional suffix to a drawable icon. Plain items match on id
 * alone. Q&A items combine the id and suffix into a key such as "qna_S2". Several entries share
 * the same reservations drawable.
 */
package app.gnb

import androidx.annotation.DrawableRes
import com.cylevo.dotcom.ResourceIds

enum class BottomGnbPopupMenuItemIcon(
    val id: String,
    @DrawableRes val iconId: Int
) {
    PLANNER(id = "planner", iconId = ResourceIds.DrawableIds.plannerIcon),
    PLACE(id = "place", iconId = ResourceIds.DrawableIds.placeIcon),
    CHAT_AI(id = "chatAi", iconId = ResourceIds.DrawableIds.chatAiIcon),
    PERSONAL_QNA(id = "personalQna", iconId = ResourceIds.DrawableIds.personalQnaIcon),
    CHATTING(id = "chatting", iconId = ResourceIds.DrawableIds.chattingIcon),
    CONSULTING(id = "consulting", iconId = ResourceIds.DrawableIds.consultingIcon),
    MENU(id = "menu", iconId = ResourceIds.DrawableIds.menuIcon),
    HOTEL_RESERVATIONS(id = "hotelReservations", iconId = ResourceIds.DrawableIds.hotelReservationsIcon),
    DOMESTIC_RESERVATIONS(id = "domesticReservations", iconId = ResourceIds.DrawableIds.reservationsIcon),
    INTERNATIONAL_RESERVATIONS(id = "internationalReservations", iconId = ResourceIds.DrawableIds.reservationsIcon),
    PACKAGE_RESERVATIONS(id = "packageReservations", iconId = ResourceIds.DrawableIds.packageReservationsIcon),
    TOUR_TICKER_RESERVATION(id = "tourTicketReservations", iconId = ResourceIds.DrawableIds.reservationsIcon),
    PREFIX_QNA_S2(id = "qna_S2", iconId = ResourceIds.DrawableIds.qnaS2Icon),
    PREFIX_QNA_S1(id = "qna_S1", iconId = ResourceIds.DrawableIds.qnaS1Icon),
    PREFIX_QNA(id = "qna_", iconId = ResourceIds.DrawableIds.qnaIcon);

    companion object {
        /**
         * The S3 and S4 suffixes on "qna" go straight to the generic icon. Otherwise, the first
         * entry in declaration order whose id equals either the id or "id_suffix" wins. For
         * example, ("qna", "S1") gives PREFIX_QNA_S1. ("qna", "S5") and ("qna", null) give null,
         * because "qna_S5" and "qna_null" match nothing.
         */
        fun fromIdAndSuffix(
            id: String,
            suffix: String?
        ): BottomGnbPopupMenuItemIcon? {
            return if (id == "qna" && (suffix == "S3" || suffix == "S4")) {
                PREFIX_QNA
            } else {
                entries.firstOrNull { (it.id == id) || (it.id == "${id}_$suffix") }
            }
        }
    }
}
