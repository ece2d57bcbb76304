/*
 * Lists password validation errors, each holding an Android string resource ID for its message.
 * Only NONE holds null, so a caller that gets null from getMessage has no message to show. The
 * five other constants each name their own R.string entry.
 */
package app.login2;

import org.jetbrains.annotations.Nullable;

import androidx.annotation.StringRes;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import com.cylevo.dotcom.R;

public enum PasswordErrorType {
   NONE(null),
   INVALID_PW(R.string.password_error_invalid),
   NONE_NOW_PW(R.string.password_error_empty_now),
   NONE_NEW_PW(R.string.password_error_empty_new),
   NONE_CONFIRM_PW(R.string.password_error_empty_confirm),
   SAME_NEW_PW(R.string.password_error_same_new);

   @Nullable
   private final Integer message;

   private static final EnumEntries<PasswordErrorType> $ENTRIES = EnumEntriesKt.enumEntries(values());

   /**
    * The type is a boxed Integer so that NONE can pass null.
    */
   PasswordErrorType(@StringRes Integer message) {
      this.message = message;
   }

   @NotNull
   public static EnumEntries<PasswordErrorType> getEntries() {
      return $ENTRIES;
   }

   @Nullable
   public final Integer getMessage() {
      return message;
   }
}
