/*
 * Lists email login validation errors, each holding an Android string resource ID for its message.
 * NONE holds null and every other constant holds an R.string ID, so getMessage returns null only
 * for NONE.
 */
package app.login2;

import org.jetbrains.annotations.Nullable;

import androidx.annotation.StringRes;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import com.cylevo.dotcom.R;

public enum EmailErrorType {
   NONE(null),
   NONE_EMAIL(R.string.login_error_empty_email),
   INVALID_EMAIL(R.string.login_error_invalid_email),
   NONE_PASSWORD(R.string.login_error_empty_password);

   @Nullable
   private final Integer message;

   private static final EnumEntries<EmailErrorType> $ENTRIES = EnumEntriesKt.enumEntries(values());

   /**
    * The type is a boxed Integer so that NONE can pass null.
    */
   EmailErrorType(@StringRes Integer message) {
      this.message = message;
   }

   @NotNull
   public static EnumEntries<EmailErrorType> getEntries() {
      return $ENTRIES;
   }

   @Nullable
   public final Integer getMessage() {
      return message;
   }
}
