/*
 * Builds the result a native screen reports back and turns it into a call string: toEventJson
 * wraps the Gson JSON of this object in onNativeScreenResult(...), with the JSON as the argument.
 * ofClose is a shortcut that fills in the CLOSE action.
 */
package app.bridge

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * 네이티브 스크린 결과 객체
 */
data class NativeScreenResult(

    // 스크린 id
    @SerializedName("screenId")
    val screenId: String,

    // 스크린 액션
    @SerializedName("action")
    val action: ScreenAction,

    // 스크린 데이터
    @SerializedName("data")
    val data: ScreenData = ScreenData.NoneData
) {
    companion object {
        val GSON: Gson = Gson()
        const val EVENT_NAME: String = "onNativeScreenResult"

        fun ofClose(screenId: String, data: ScreenData): NativeScreenResult {
            return NativeScreenResult(screenId, ScreenAction.CLOSE, data)
        }
    }

    /**
     * All three fields go into the JSON, including data when it is left at its default.
     */
    fun toEventJson() = "$EVENT_NAME(${GSON.toJson(this)})"

    // 스크린 액션
    enum class ScreenAction {
        CLOSE
    }

    sealed class ScreenData {
        /**
         * This is the default payload. Its toString changes only string output, not what Gson
         * writes.
         */
        data object NoneData: ScreenData() {
            override fun toString(): String = "None"
        }
    }

}
