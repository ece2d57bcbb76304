/*
 * Dagger factory for the Boolean key-set entry of ParticipatingChatListViewModel; get() delegates
 * to ChatViewModelFlagModule.isEnabled(), which returns true.
 */
package openchat.chatroomlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public  final class ChatViewModelKeySetProvider implements Factory<Boolean> {

    public static ChatViewModelKeySetProvider getInstance() {
        return ChatViewModelKeySetSingleton.INSTANCE;
    }

    public static boolean isEnabled() {
        return ChatViewModelModule.ChatViewModelFlagModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    /**
     * The holder-class idiom creates the single shared factory when getInstance() is first called.
     */
    public static final class ChatViewModelKeySetSingleton {
        public static final ChatViewModelKeySetProvider INSTANCE = new ChatViewModelKeySetProvider();
    }
}
