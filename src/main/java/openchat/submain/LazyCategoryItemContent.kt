/*
 * Renders one row of a lazy list on the open-chat main screen by choosing a composable from that
 * row's componentType. Each row reads its data from the shared view model. Click handlers are
 * small action objects that turn a user choice into a route string and pass it to onSelect, so the
 * caller owns the actual navigation. The two MutableState fields and the LazyListState come from
 * the caller, so the same instances back every row this object renders.
 */
package openchat.submain

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chatroom3.ChatroomCategories
import ui.model.OpenChatMainData
import viewmodel.OpenChatMainViewModel

class LazyCategoryItemContent(
    private val items: List<OpenChatMainData>,
    private val searchViewModel: OpenChatMainViewModel,
    private val topSectionState: MutableState<Boolean>,
    private val onSelect: (String) -> Unit,
    private val extraContent: @Composable () -> Unit,
    private val tooltipState: MutableState<Boolean>,
    private val packageState: LazyListState
) {
    /**
     * Matches the lazy list item content shape of a LazyItemScope plus an index, and only forwards
     * to renderItem.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        renderItem(scope, index)
    }

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index must lie within items; an out-of-range index throws before anything is drawn.
        val item = items[index]

        // Callbacks are remembered per onSelect so recompositions reuse the same instances
        when(item.componentType){
            // TOP wires two actions: tapping the header goes to the NullArgDestinationD route, and
            // choosing a room type goes to the create-chat-room route with that type. extraContent
            // is passed as the back handler.
            ChatroomCategories.ChatroomCategory.TOP -> {
                val onTopClick = remember(onSelect) { TopSectionClickAction(onSelect) }
                val onRoomTypeSelect = remember(onSelect) { RoomTypeSelectAction(onSelect) }
                TopSection(
                    searchViewModel = searchViewModel,
                    openCloseState = topSectionState,
                    onTopClick = onTopClick,
                    onRoomTypeChange = onRoomTypeSelect,
                    onNavBack = extraContent
                )
            }
            // Choosing a city opens the all-chat list filtered to that region.
            app.chatroom3.ChatroomCategories.ChatroomCategory.POPULAR_CITY -> {
                PopularCityComponent(searchViewModel = searchViewModel, onNavCity = remember(onSelect) { RegionSelectAction(onSelect) })
            }
            app.chatroom3.ChatroomCategories.ChatroomCategory.KEYWORD_CHATROOM -> {
                // keyword is read from keywordData at composition time and is null while that
                // state holds no value, so the component then receives null.
                val keywordData = searchViewModel.keywordData.value?.keyword
                KeywordChatRoomComponent(keywordData, tooltipState, searchViewModel,
                    remember(onSelect) { KeywordChatroomAction(onSelect) }
                )
            }
            app.chatroom3.ChatroomCategories.ChatroomCategory.PROFESSIONAL_CHATROOM -> {
                // Reads the professional part of the same keywordData state, which is likewise
                // null when no value is present.
                val professionalData = searchViewModel.keywordData.value?.professional
                ProfessionalChatRoomComponent(
                    professionalData,
                    searchViewModel,
                    remember(onSelect) { ProfessionalChatroomAction(onSelect) }
                )
            }
            app.chatroom3.ChatroomCategories.ChatroomCategory.PACKAGE_CHATROOM -> {
                // currentPage is converted with toInt, so the component gets the page index as an
                // Int alongside the page list and the shared packageState scroll state.
                PackageChatRoomComponent(searchViewModel.currentPage.value.toInt(), searchViewModel.pages, packageState)

            }
            app.chatroom3.ChatroomCategories.ChatroomCategory.CURRENT_LOCATION -> {
                CurrentLocationComponent(searchViewModel)
            }
            app.chatroom3.ChatroomCategories.ChatroomCategory.MAP -> {
                 MapComponent(searchViewModel)
            }
            // A tapped index becomes an IntDestination route.
            app.chatroom3.ChatroomCategories.ChatroomCategory.NEAR_CHATROOM -> {
                NearChatRoomComponent(searchViewModel, remember(onSelect) { NearChatroomAction(onSelect) })
            }
            // Opens the all-chat list with default filters.
            app.chatroom3.ChatroomCategories.ChatroomCategory.ALL_CHATROOM -> {
                AllChatRoomComponent(remember(onSelect) { AllChatroomAction(onSelect) })
            }
            // Takes two actions: one builds an IntDestination route from an index, and the other
            // opens the all-chat list with default filters.
            app.chatroom3.ChatroomCategories.ChatroomCategory.POPULAR_CHATROOM -> {
                PopularChatroomComponent(
                    searchViewModel,
                    remember(onSelect) { PopularChatroomAction(onSelect) },
                    remember(onSelect) { PopularChatroomRefreshAction(onSelect) }
                )
            }
            // The count action builds an IntDestination route, and the request action opens the
            // all-chat list sorted by LATEST.
            app.chatroom3.ChatroomCategories.ChatroomCategory.NEW_CHATROOM ->
                NewChatRoomComponent(
                    searchViewModel,
                    remember(onSelect) { NewChatroomCountAction(onSelect) },
                    remember(onSelect) { NewChatroomRequestAction(onSelect) }
                )
        }
    }
}
