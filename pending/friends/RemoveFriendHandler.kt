/*
 * Removes a friend from the main list adapter when present, then from the selection adapter and
 * the view model, which republishes its list and reports the friend deselected.
 */
package friends

import model.FriendListItem

class RemoveFriendHandler(
    private val fragment: MeetingPoint
) : (FriendListItem.Friend) -> Unit {

    override fun invoke(it: FriendListItem.Friend) {
        val friendAdapter = fragment.friendAdapter
        val index = friendAdapter.items.indexOf(it)
        // indexOf gives -1 for a friend not in the adapter, which then gets no removal or
        // notification.
        if (index > -1) {
            friendAdapter.items.removeAt(index)
            friendAdapter.notifyItemRemoved(index)
        }
        fragment.friendSelectionAdapter.removeFriend(it)
        val viewModel = fragment.friendsViewModel
        viewModel.friends.remove(it)
        viewModel.friendsLiveData.value = viewModel.friends
        viewModel.onFriendSelectionChanged(it, false)
    }
}
