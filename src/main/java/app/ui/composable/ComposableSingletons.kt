/*
 * An object holds three composable lambdas, each created once and reused: one renders
 * DraraVexComponent, and the other two render empty Columns carrying the consumeClick or
 * nonTappable modifier.
 */
package app.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.telvanor.DraraVexComponent

internal object ComposableSingletons {
    val mainActivityLambda1: @Composable () -> Unit = { DraraVexComponent() }

    /**
     * The Column has no children, so it draws no content of its own and only applies its modifier.
     */
    val mainActivityLambda2: @Composable () -> Unit = { Column(modifier = Modifier.consumeClick()) {} }

    val mainActivityLambda3: @Composable () -> Unit = { Column(modifier = Modifier.nonTappable()) {} }
}
