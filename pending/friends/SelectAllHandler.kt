/*
 * Selects or clears all friends at once, updating the view model's friend list and the selection
 * adapter together. Selecting marks only friends without groups and appends those not yet chosen
 * to the view model's friends. When the total passes fragment.limit, it shows a long toast but
 * keeps the selection. Clearing unmarks every friend, empties the list and drops the header row.
 */
package friends

import android.widget.Toast
import com.cylevo.dotcom.R
import kotlin.collections.emptyList
import model.FriendListItem
import model.ListItem

class SelectAllHandler(
    private val fragment: MeetingPoint
) : (Boolean) -> Unit {

    override fun invoke(selectAll: Boolean) {
        if (selectAll == true) {
            val viewModel = fragment.friendsViewModel
            viewModel.allItems.forEach {
                if (it is FriendListItem.Friend) {
                    if (it.groups.isNullOrEmpty()) {
                        it.selected = true
                    }
                }
            }
            // Only ungrouped friends not already present are appended, so repeating select-all
            // adds no duplicates. For example, friends [A] with ungrouped A and B and grouped C
            // becomes [A, B].
            viewModel.friends.addAll(
                viewModel.allItems.asSequence()
                    .filterIsInstance<FriendListItem.Friend>()
                    .filterNot { viewModel.friends.contains(it) }
                    .filter { it.groups.isNullOrEmpty() }
                    .toList()
            )
            viewModel.friendsLiveData.value = viewModel.friends
            viewModel.selectedLiveData.value = viewModel.friends

            val selectionAdapter = fragment.friendSelectionAdapter

            // The header is added only when row 0 is not already a header, so it appears once.
            if (!selectionAdapter.isSelectAll &&
                selectionAdapter.selected[0] !is ListItem.Header
            ) {
                selectionAdapter.addHeader()
            }
            selectionAdapter.selected.forEach {
                if (it is FriendListItem.Friend) {
                    if (it.groups == null) {
                        it.selected = true
                    }
                }
            }
            // pending is rebuilt from the selected rows. It keeps friends with null groups that
            // were not in the previous pending list.
            selectionAdapter.pending = selectionAdapter.selected
                .asSequence()
                .filterIsInstance<FriendListItem.Friend>()
                .filterNot { selectionAdapter.pending.contains(it) }
                .filter { it.groups == null }
                .toList()
            selectionAdapter.notifyDataSetChanged()
            val size = fragment.friendsViewModel.friendsLiveData.value?.count()!!
            // The limit is checked after the selection is applied, so going over it only warns.
            if (size > fragment.limit) {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.friend_limit_exceeded, fragment.limit),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            val viewModel = fragment.friendsViewModel
            viewModel.allItems.forEach {
                if (it is FriendListItem.Friend) {
                    it.selected = false
                }
            }
            viewModel.friends.clear()
            viewModel.friendsLiveData.value = viewModel.friends
            viewModel.selectedLiveData.value = viewModel.friends

            val selectionAdapter = fragment.friendSelectionAdapter

            // Row 0 is removed only when it is a header, with its own removal notice before the
            // full refresh below.
            if (!selectionAdapter.isSelectAll &&
                selectionAdapter.selected.get(0) is ListItem.Header
            ) {
                selectionAdapter.selected.removeAt(0)
                selectionAdapter.notifyItemRemoved(0)
            }
            selectionAdapter.selected.forEach {
                if (it is FriendListItem.Friend) {
                    it.selected = false
                }
            }
            selectionAdapter.pending = emptyList()
            selectionAdapter.notifyDataSetChanged()
        }
    }
}
