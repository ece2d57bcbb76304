/*
 * Holds the Compose state for the tag, cover image and title step of creating a chat room, and
 * hands the finished values to the shared ChatState object. createTag checks the session, asks the
 * repository to create a tag, and adds the result to both tag lists or shows an error dialog.
 * commitChatRoom then writes the tag ids, the title and the chosen image into ChatState.
 */
package app.openchat.create2

import android.net.Uri
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat4.ChatState
import app.refresh.DialogData
import app.repository.AuthApi
import dagger.hilt.android.lifecycle.HiltViewModel
import chatroom.CreateTagResponse
import chatroom.ErrorModel
import chatroom.FileInfo
import chatroom.Tag
import common.extension.fromJson
import com.cylevo.dotcom.ResourceIds
import event2.HanaEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import openchat.repository.CreateLocationBaseChatRoomRepository

@HiltViewModel
class ChatRoomListViewModel @Inject constructor(
    val repository: CreateLocationBaseChatRoomRepository,
    val authUserRepository: AuthApi
) : ViewModel() {
    /**
     * Every tag created by createTag is added both here and to selectedTags, but commitChatRoom
     * reads only this list.
     */
    val tagItems = mutableStateListOf<Tag>()
    val tagInput = mutableStateOf("")
    val selectedTags = mutableStateListOf<Tag>()
    val submitting = mutableStateOf<Boolean>(true)
    val imageUri = mutableStateOf(Uri.EMPTY)
    val chatTitle = mutableStateOf("")
    /**
     * A non-null value tells the UI to show a dialog. createTag sets it on failure and showDialog
     * sets it directly.
     */
    val dialogState = mutableStateOf<DialogData?>(null)
    /**
     * Clearing currentSession here stops a cover image left over from an earlier flow from being
     * carried in. Only commitChatRoom sets it again.
     */
    init{
        //관련 세션초기화
        ChatState.currentSession = null
    }

    fun createTag(name: String){
        viewModelScope.launch {
            // With an invalid session the user is sent to the main refresh and no request is made,
            // so submitting is not touched.
            if ( ! authUserRepository.isSessionValid())
            {
                HanaEvent.moveToMainRefresh()
                return@launch
            }
            // Stays 200 on success. On failure it becomes the HTTP code, or 0 when the response
            // itself is null, and is appended to the server message, e.g. "message (409)".
            var errorCode = 200
            var createTagResponse = repository.createTag(name)
            // A null response fails this check and goes to the error branch.
            if (createTagResponse?.isSuccessful() == true) {
                var responseData: CreateTagResponse? = createTagResponse.body()
                // A successful response with an empty body adds no tag and keeps the typed input.
                if(responseData !=null){
                    var data = Tag(responseData.result.tagId, responseData.result.name)
                    selectedTags.add(data)
                    tagItems.add(data)
                    tagInput.value = ""
                }
            } else {
                errorCode = createTagResponse?.code() ?: 0
                var error = createTagResponse?.errorBody()
                if(error !=null){
                    // The server's message plus the code is shown only if the body parses into
                    // ErrorModel; otherwise the default error string is used.
                    val errorResponse = error.string().fromJson(ErrorModel::class.java)
                    dialogState.value = if (errorResponse != null) DialogData(
                        message = errorResponse.errorMessageValue +" (${errorCode})"
                    ) else DialogData(
                        messageRes = ResourceIds.StringIds.defaultErrorMessage
                    )
                }
                else{
                    dialogState.value = DialogData(
                        messageRes = ResourceIds.StringIds.defaultErrorMessage
                    )
                }
            }
            // Runs after either branch, but not after the invalid-session return above.
            submitting.value = true
        }
    }
    fun setImageUri(imageUri: Uri){
        this.imageUri.value = imageUri
    }
    fun logImageTagPage(isLocation: Boolean) {
        AnalyticsTracker.trackPage("/native/openchat/imgtag")
        AnalyticsTracker.trackEvent(
            pageUrl="/native/openchat/imgtag",
            screenId= ScreenId.LOAD_OPENCHAT_CREATE.key,
            params= mapOf("chatType" to if (isLocation) "location" else "general")
        )
    }
    fun showDialog(title:String, desc:String){
        dialogState.value = DialogData(
            titleText = title,
            message = desc
        )
    }
    fun commitChatRoom(coverImgFilePath:String?){
        // messageList is reused to carry the tag ids as strings, e.g. tag ids 3 and 7 become ["3",
        // "7"].
        ChatState.messageList.clear()
        tagItems.forEach{
            ChatState.messageList.add(it.tagId.toString())
        }
        if (ChatState.messageList.size > 1) ChatState.messageList = ChatState.messageList.toMutableList() as ArrayList<String>

        ChatState.userName = chatTitle.value

        // With no image chosen, currentSession keeps whatever it held. With an image but a null
        // path, it ends up null.
        if (imageUri.value != Uri.EMPTY) {
            ChatState.currentSession = null
            if(coverImgFilePath != null) ChatState.currentSession = FileInfo(coverImgFilePath, imageUri.value)
        }
    }
}
