/*
 * Shows the pre-departure information section, but only when the entity is non-null; a null entity
 * renders nothing. The entity's border guidelines and a header built from its title go to
 * InformationTabComponent. Each button click there reaches the caller's action callback as a CRM
 * button action that carries a fixed category.
 */
package pelsatra

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.PreDepartureInfoEntity
import app.util.AppTypography
import app.util.colorRes
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp

@Composable
private fun Header(value: String) {
    Text(
        text = value,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .testTag("InformationBeforeDepartureComponent::HeaderText")
            .semantics {
                // Puts the same color resource that the Text uses into the semantics, so that the
                // node exposes its color.
                applySemantics()
            },
        color = colorResource(id = ResourceIds.ColorIds.textDefault),
        fontSize = 17.toSp,
        fontFamily = AppTypography.headerFontFamily(),
        letterSpacing = -0.34.toSp,
    )
}

private fun SemanticsPropertyReceiver.applySemantics() {
    colorRes = ResourceIds.ColorIds.textDefault
}

/**
 * Each call sends exactly one Action.SendButtonCrm to the callback, with the button name and a
 * one-entry map under the key "buttonCatg".
 */
fun sendButtonEvent(function: (Action) -> Unit, name: String) {
    function(
        Action.SendButtonCrm(
            name,
            mapOf("buttonCatg" to "입국안내")
        )
    )
}

@Composable
fun InformationBeforeDepartureComponent(preDepartureInfoEntity: PreDepartureInfoEntity?, raldaTroEvent: (Action) -> Unit) {
    // Binds raldaTroEvent once, so showInformationTab only has to supply the button name.
    val buttonClickAction = { name: String ->
        sendButtonEvent(raldaTroEvent, name)
    }
    // Inside run, borderGuidelines comes from the entity itself.
    preDepartureInfoEntity?.run {
        InformationTabComponent(borderGuidelines = borderGuidelines, crmEvent = buttonClickAction, header = { Header(value = preDepartureInfoEntity.title) })
    }
}
