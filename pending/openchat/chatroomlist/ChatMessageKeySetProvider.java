/*
 * Dagger factory for the Boolean key-set entry of OpenChatRoomSearchViewModel; get() delegates to
 * ChatMessageFlagModule.isEnabled(), which returns true.
 */
package openchat.chatroomlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public  final class ChatMessageKeySetProvider implements Factory<Boolean> {
    public static ChatMessageKeySetProvider getInstance() {
        return ChatMessageKeySetSingleton.INSTANCE;
    }

    public static boolean isEnabled() {
        return ChatMessageViewModelModule.ChatMessageFlagModule.isEnabled();
    }

    @Override
    public Boolean get() {
        return isEnabled();
    }

    /**
     * The holder-class idiom creates the single shared factory when getInstance() is first called.
     */
    public static final class ChatMessageKeySetSingleton {

        public static final ChatMessageKeySetProvider INSTANCE = new ChatMessageKeySetProvider();
    }
}
