/*
 * Removes a friend from the selection adapter and the view model's friends, republishes that list
 * and reports the friend deselected, while the main list adapter stays unchanged.
 */
package friends

import model.FriendListItem

class DeselectFriendHandler(
    private val fragment: MeetingPoint
) : (FriendListItem.Friend) -> Unit {

    override fun invoke(it: FriendListItem.Friend) {
        fragment.friendSelectionAdapter.removeFriend(it)
        val viewModel = fragment.friendsViewModel
        viewModel.friends.remove(it)
        viewModel.friendsLiveData.value = viewModel.friends
        viewModel.onFriendSelectionChanged(it, false)
    }
}
