/*
 * Declares three HTTP GET calls that fetch chat members, a chat list and a friend list. Each
 * method returns a Call typed to its response model, and each argument is sent as the named query
 * parameter.
 */
package picker;

import nullness.Nullable;

import com.kakao.sdk.friend.model.PickerFriendFilter;
import com.kakao.sdk.friend.model.PickerServiceTypeFilter;
import com.kakao.sdk.friend.network.model.PickerChatMemberInfo;
import com.kakao.sdk.friend.network.model.PickerChats;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerUsers;

import httpcalls.Call;

import http.GetRequest;
import http.QueryParam;

import org.jetbrains.annotations.NotNull;

public interface PickerApi {
    @GetRequest("/v1/api/talk/members/sdk")
    @NotNull
    Call<PickerChatMemberInfo> getChatMembers(@QueryParam("chat_id") long chatId);

    /**
     * filter and limit are boxed and nullable, so callers may leave either out; getChatMembers
     * instead requires a primitive chat id.
     */
    @GetRequest("/v1/api/talk/chat/list/sdk")
    @NotNull
    Call<PickerChats> getChatList(@QueryParam("filter") @Nullable String filter, @QueryParam("limit") @Nullable Integer limit);

    @GetRequest("v1/friends/sdk")
    @NotNull
    Call<PickerUsers<PickerFriend>> getFriends(@QueryParam("friend_type") @Nullable PickerServiceTypeFilter pickerServiceTypeFilter, @QueryParam("friend_filter") @Nullable PickerFriendFilter pickerFriendFilter, @QueryParam("limit") @Nullable Integer limit, @QueryParam("country_codes") @Nullable String countryCodes);
}
