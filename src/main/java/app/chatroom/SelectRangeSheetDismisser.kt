/*
 * Hides the given bottom sheet, suspending until the hide animation finishes.
 */
package app.chatroom

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun SelectRangeSheetDismisser(sheetState: SheetState) {
    sheetState.hide()
}
