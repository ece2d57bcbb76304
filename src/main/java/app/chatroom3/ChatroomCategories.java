/*
 * Holds the set of chat room categories as an enum nested inside a single shared holder object,
 * and exposes the category list once through getEntries.
 */
package app.chatroom3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class ChatroomCategories {
	public static final int STABLE = 0;
	@NotNull
	public static final ChatroomCategories INSTANCE = new ChatroomCategories();

	public enum ChatroomCategory {
		TOP,
		POPULAR_CITY,
		KEYWORD_CHATROOM,
		PROFESSIONAL_CHATROOM,
		PACKAGE_CHATROOM,
		CURRENT_LOCATION,
		MAP,
		NEAR_CHATROOM,
		ALL_CHATROOM,
		POPULAR_CHATROOM,
		NEW_CHATROOM;

		/**
		 * Built once at class load in declaration order, so TOP comes first and NEW_CHATROOM last.
		 */
		private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

		@NotNull
		public static EnumEntries<ChatroomCategory> getEntries() {
			return entries;
		}
	}
}
