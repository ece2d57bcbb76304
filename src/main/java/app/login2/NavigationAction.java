/*
 * Lists two outcomes, CLOSE and NAVIGATE. getEntries returns them in declaration order from a list
 * built once at class load.
 */
package app.login2;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum NavigationAction {
   CLOSE,
   NAVIGATE;

   private static final EnumEntries<NavigationAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<NavigationAction> getEntries() {
      return $ENTRIES;
   }
}
