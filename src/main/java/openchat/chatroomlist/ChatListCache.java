package openchat.chatroomlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final  class ChatListCache {
    // Class name used as the lazy map key
    public static String CLASS_NAME = "openchat.chatroomlist.AllChatListViewModel";

    /**
     * Keeps the view model type tied to the key string above.
     */
    @KeepFieldType
    public static AllChatListViewModel chatListCache;
}
