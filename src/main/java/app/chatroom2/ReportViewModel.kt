/*
 * Holds the state of a report screen and submits the report. Navigation data supplies the target
 * and report type, and the reason text is set separately. requestReport runs on the view model's
 * scope. It checks the session, builds the parameters for the report type and calls the
 * repository. On success it notifies the chat socket, and on failure it passes the error message
 * on. submitting is Compose state that follows the request.
 */
package app.chatroom2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import openchat.repository.ReportRepository
import app.repository.AuthApi
import app.constant.OpenChatConstants
import app.navigation2.TypedDestination
import chat.detail.socket.ChatDetailSocketSender
import event2.HanaEvent

@HiltViewModel
class ReportViewModel @Inject constructor(
    private val repository: ReportRepository,
    private val authUserRepository: AuthApi
) : ViewModel() {

    private var targetId = ""
    private var roomId = ""
    private var reasonDescription: String = ""

    private var reason: String = ""
    var submitting = mutableStateOf(false)
        private set
    var reportType = mutableStateOf<OpenChatConstants.ReportType?>(null)
        private set

    fun applyReportData(report: TypedDestination.ReportData) {
        targetId = report.id
        roomId = report.roomId
        reportType.value = report.type
    }

    /**
     * Returns null when no report type is set. MESSAGE adds conversation_id, USER adds member_id
     * and room_id, and any other type sends only type and description.
     */
    private fun buildParams(reason: String, subReason: String = ""): HashMap<String, String>? {
        reportType.value?.let { rt ->
            return HashMap<String, String>().apply {
                when (rt) {
                    OpenChatConstants.ReportType.MESSAGE -> {
                        put("conversation_id", targetId)
                    }

                    OpenChatConstants.ReportType.USER -> {
                        put("member_id", targetId)
                        put("room_id", roomId)
                    }

                    else -> Unit
                }
                put("type", reason)
                put("description", subReason)
            }
        }

        return null
    }

    fun requestReport(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        viewModelScope.launch {
            // Each early return below clears the flag again.
            setSubmitting(true)

            // With an invalid session the user is sent to login and no report is made.
            if (!authUserRepository.isSessionValid()) {
                HanaEvent.moveToLogin()
                setSubmitting(false)
                return@launch
            }

            val params = buildParams(reason, reasonDescription) ?: run {
                setSubmitting(false)
                return@launch
            }

            val rt = reportType.value ?: run {
                setSubmitting(false)
                return@launch
            }

            val result = repository.report(rt, params)
            // On success the socket is told whether a message or a user was reported, and then the
            // callback runs.
            if (result?.isSuccess == true) {
                ChatDetailSocketSender.reportMessageDetails(
                    rt == OpenChatConstants.ReportType.MESSAGE,
                    targetId,
                    roomId
                )
                onSuccess?.invoke()
                setSubmitting(false)
            }

            result?.exceptionOrNull()?.let { error ->
                error.message?.let { onError?.invoke(it) }
                setSubmitting(false)
            }
        }
    }

    fun setSubmitting(isSubmitting: Boolean) {
        this.submitting.value = isSubmitting
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    fun setReasonDescription(reasonDescription: String) {
        // The text is stored trimmed and is sent as the description parameter.
        this.reasonDescription = reasonDescription.trim()
    }
}
