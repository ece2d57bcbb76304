/*
 * Adds a friend to the list adapter, the selection adapter and the view model, putting it at index
 * 0 of each list and marking it selected in both selection and view model. A null friend instead
 * shows a short toast with fragment.limit.
 */
package friends

import android.widget.Toast
import com.cylevo.dotcom.R
import model.FriendListItem

class AddFriendHandler(
    private val fragment: MeetingPoint
) : (FriendListItem.Friend?) -> Unit {

    override fun invoke(it: FriendListItem.Friend?) {
        // Null arrives when no friend could be added, and is reported as the friend limit being
        // exceeded.
        if (it == null) {
            Toast.makeText(
                fragment.requireContext(),
                fragment.getString(R.string.friend_limit_exceeded, fragment.limit),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val friendAdapter = fragment.friendAdapter
            val wasEmpty = friendAdapter.items.isEmpty()
            friendAdapter.items.add(0, it)
            // A list that was empty before the add gets a full refresh; otherwise only position 0
            // is announced as inserted.
            if (wasEmpty) {
                friendAdapter.notifyDataSetChanged()
            } else {
                friendAdapter.notifyItemInserted(0)
            }
            fragment.binding?.recyclerView?.scrollToPosition(0)

            val selectionAdapter = fragment.friendSelectionAdapter
            // The header row is added only when the selection adapter is unlocked, not in
            // select-all mode, ready, and has nothing pending.
            if (!selectionAdapter.isLocked &&
                !selectionAdapter.isSelectAll &&
                selectionAdapter.isReady &&
                selectionAdapter.pending.isEmpty()
            ) {
                selectionAdapter.addHeader()
            }
            selectionAdapter.setSelected(it, true)

            val viewModel = fragment.friendsViewModel
            viewModel.friends.add(0, it)
            viewModel.friendsLiveData.value = viewModel.friends
            viewModel.onFriendSelectionChanged(it, true)
        }
    }
}
