/*
 * Declares one GET call that fetches a list of user scopes for a scope group and target ids given
 * as one string; both required.
 */
package picker;

import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.List;

import httpcalls.Call;

import http.GetRequest;
import http.QueryParam;

import org.jetbrains.annotations.NotNull;

public interface UserScopeApi {
    @GetRequest("v2/user/scopes/sdk")
    @NotNull
    Call<List<PickerUserScope>> getUserScopes(@QueryParam("scope_group") @NotNull PickerScopeGroup pickerScopeGroup, @QueryParam("target_ids") @NotNull String targetIds);
}
