package app.home2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.openchat3.OpenChatNavigationHandler
import app.repository.AuthApi
import app.util.AppPreferences
import common.extension.booleanToYn
import common.extension.isYes
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import openchat.repository.ChatUserApi
import pedometer.service.PedometerServiceRepository
import javax.inject.Inject

/**
 * State shared by the home screen's toolbar and its floating buttons: the open chat unread badge,
 * the simple-home switch and the first-start flag.
 */
@HiltViewModel
class CommonMainViewModel @Inject constructor(
    private val authUserRepository: AuthApi,
    private val pedometerServiceRepository: PedometerServiceRepository,
    private val openChatUserRepository: ChatUserApi,
    private val preference: AppPreferences,
    private val openChatMoveUseCase: OpenChatNavigationHandler,
) : ViewModel() {

    /**
     * True until MainHomeViewModel.setTourFirstStartShown stores "N" under the same key.
     */
    val isFirstStart: Boolean =
        preference.getString2(AppPreferences.TOUR_FIRST_START_KEY, true.booleanToYn()).isYes()

    /** The open chat unread count as the server sends it; empty until fetched or when it fails. */
    val unreadMessageCount: MutableState<String> = mutableStateOf("")

    /** Whether the simple home shows in place of the main home; kept across starts. */
    val simpleHomeEnabled: MutableState<Boolean> =
        mutableStateOf(preference.getBoolean2(AppPreferences.SIMPLE_HOME_KEY))

    fun observeLoginState(): Flow<Boolean> = authUserRepository.observeLoginState()

    fun syncPedometer() {
        pedometerServiceRepository.startPedometer()
    }

    fun fetchUnreadMessageCount() {
        viewModelScope.launch {
            // ChatUserApi.fetchCurrentUserId answers the total unread message count.
            unreadMessageCount.value = openChatUserRepository.fetchCurrentUserId() ?: ""
        }
    }

    fun toggleSimpleHome() {
        simpleHomeEnabled.value = !simpleHomeEnabled.value
        preference.putBooleanOrRemove(AppPreferences.SIMPLE_HOME_KEY, simpleHomeEnabled.value)
    }

    fun openChatScreen(context: Context) {
        openChatMoveUseCase.moveOpenChat(context)
    }
}
