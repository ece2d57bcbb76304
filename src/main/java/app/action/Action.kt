package app.action

import androidx.annotation.StringRes
import com.google.gson.JsonObject
import app.travel.model.RecommendTravel

/**
 * Sealed, so a when over Action with no else must list every subtype, and adding one breaks it
 * until handled.
 */
sealed class Action {
    data class DoCall(val number: String) : Action()

    data class ScheduleDownload(
        val link: String,
        @StringRes val titleId: Int
    ) : Action()

    /**
     * properties is a var, so reassigning it changes equals and hashCode of an action already
     * stored in a set or used as a map key.
     */
    data class SendButtonCrm(
        val buttonName: String? = null,
        var properties: Map<String, Any>? = null
    ) : Action()

    data class SendCynoDor(val json: JsonObject?) : Action()

    object Close : Action()

    /**
     * 웹뷰를 띄운다.
     * @param link 웹뷰에 띄울 웹 resources의 주소
     */
    data class MoveWebEvent(val link: String) : Action()

    data class MoveOpenChat(
        val pathInput: String? = null,
        val roomIdInput: String? = null,
        val conversationIdInput: String? = null,
        val isSingleChatroomInput: String? = null,
        val cityId: Int? = null,
        val cityName: String? = null,
        val directMove: Boolean = false
    ) : Action()

    /**
     * 여행지 알림 선택
     * @param notificationOn 알림 설정 여부
     * @param item 대상 아이템
     * @param index 인덱스
     * @param setConfig 여행지 알림 설정 여부
     * @param callback 설정에 대한 콜백
     */
    data class UpdateTravelSpotNotification(
        val notificationOn: Boolean,
        val item: RecommendTravel,
        val index: Int,
        val setConfig: Boolean,
        val callback: (Boolean) -> Unit
    ) : Action()
}
