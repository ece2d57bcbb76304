/*
 * Carries the settings for a chat picker as a Parcelable value. Only selectionType is required;
 * every other setting is nullable and has a default, so callers can pass just the settings they
 * want to change.
 */
package friendpicker

import android.os.Parcelable
import com.kakao.sdk.friend.model.DefaultValues
import com.kakao.sdk.friend.model.DisableSelectOption
import com.kakao.sdk.friend.model.PickerChatFilter
import com.kakao.sdk.friend.model.PickerChatSelectionType
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance
import kotlinx.parcelize.Parcelize
import kotlin.jvm.JvmOverloads

@Parcelize
class PickerChatOptions @JvmOverloads constructor(
    val selectionType: PickerChatSelectionType,
    val query: String? = null,
    val filters: List<PickerChatFilter>? = listOf(DefaultValues.c()),
    val appearance: ViewAppearance? = DefaultValues.g(),
    val orientation: PickerOrientation? = DefaultValues.e(),
    val isMultiSelectable: Boolean? = true,
    val disabledSelectOptions: List<DisableSelectOption>? = null,
    val showSearchInitially: Boolean? = false,
    val maxPickableCount: Int? = 30,
    val minPickableCount: Int? = 1,
) : Parcelable
