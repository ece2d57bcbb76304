/*
 * Reacts after each nested scroll pass. It labels the view with the date of the last visible
 * message and clears that label 300 ms after the latest scroll. It also decides whether the
 * scroll-to-latest control shows. lastCount and pendingJob carry state between calls, so one
 * instance should serve one list across scrolls. It consumes nothing beyond the default result.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import app.chatroom2.ChatRoomViewModel
import chatroom.MessageData
import common.extension.formatDateWithWeekday
import common.extension.formatShortDateWithWeekday
import common.extension.formatYear
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

class NewMessageScrollConnection(
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val viewModel: ChatRoomViewModel,
    private val showScrollState: MutableState<Boolean>,
    private val messages: SnapshotStateList<MessageData>,
    private val dateLabel: MutableState<String?>,
) : NestedScrollConnection {
    /**
     * Starts at 0, so a first scroll whose last visible index is 0 skips the label unless
     * dateLabel is already null.
     */
    private var lastCount = 0
    private var pendingJob: Job? = null
    private val delayMillis = 300L

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Index of the last visible item, so the date label is recomputed only when that item
        // changes or the label was cleared, not on every scroll delta.
        val count = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        if (lastCount != count || dateLabel.value == null) {
            lastCount = count
            // Label with the date of the last visible message
            val key = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.key as? String
            if (key != null) {
                // Keys are matched against conversationId's string form, and a key that is not a
                // String leaves the label unchanged.
                val item = messages.firstOrNull { it.conversationId.toString() == key }
                if (item != null) {
                    // A missing timestamp becomes epoch 0. A date in the current year uses the
                    // short form, and any other year uses formatDateWithWeekday.
                    val date = Date(item.timestamp ?: 0L)
                    dateLabel.value =
                        if (date.formatYear == Date().formatYear) {
                            date.formatShortDateWithWeekday
                        } else {
                            date.formatDateWithWeekday
                        }
                }
            }
        }
        // Hide the label shortly after scrolling stops
        pendingJob?.cancel()
        // Each scroll cancels the previous timer, so the label clears only after 300 ms pass
        // without another scroll event.
        pendingJob =
            scope.launch {
                delay(delayMillis)
                dateLabel.value = null
            }
        val atTop = listState.firstVisibleItemIndex == 0
        if (atTop) {
            viewModel.latestMessageState.value = null
        }
        // While a latest-message marker is set, the control's visibility is left alone. Otherwise
        // it shows whenever the first visible item is not index 0, and at the top the marker was
        // just cleared, so the control hides.
        if (viewModel.latestMessageState.value == null) {
            showScrollState.value = !atTop
        }
        return super.onPostScroll(consumed, available, source)
    }
}
