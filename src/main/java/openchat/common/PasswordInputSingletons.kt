/*
 * Holds one composable lambda for an AnimatedVisibility block showing the password_input_message
 * string, converted by toAnnotatedString, as full-width text centered at size 15.
 */
package openchat.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.compose.extension.toAnnotatedString
import common.extension.toSp
import com.cylevo.dotcom.R

/**
 * As an object property, the lambda is created once and can be reused by every caller.
 */
object PasswordInputSingletons {
    /**
     * Texto centralizado exibido dentro do AnimatedVisibility da tela de senha.
     */
    val passwordInputContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.password_input_message).toAnnotatedString(),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 15.toSp,
            textAlign = TextAlign.Center
        )
    }
}
