/*
 * Renders an airline's information section: a header row with the airline title, logo and name,
 * followed by tab content built from the airline's border guidelines. InformationAirlineComponent
 * draws nothing when the airline info is null. Otherwise it hands InformationTabComponent three
 * things: the guideline list, a callback that forwards each item string as a CRM button action,
 * and the private Header as a slot. Test tags and semantics properties on each header element
 * expose the colour resource and logo path.
 */
package pelsatra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.AirlineInfoEntity
import app.travel.model.BorderGuideLinesEntity
import app.util.AppTypography
import app.util.colorRes
import app.util.imagePath
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import common.extension.toLetterSpacing
import common.extension.toSp

/**
 * The title takes all remaining width through weight(1f), which pushes the 16×11 dp logo, a 4 dp
 * gap and the name text to the right end of the row.
 */
@Composable
private fun Header(airlineInfo: AirlineInfoEntity) {
    val context = LocalContext.current
    val robotoFamily = AppTypography.titleFontFamily()
    val robotoFamily2 = AppTypography.nameFontFamily()

    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = airlineInfo.title,
            modifier = Modifier
                .weight(1f)
                .testTag("InformationAirlineComponent::Header::TitleText")
                .semantics {
                    // Records the same resource id that the text colour is drawn from, so the
                    // semantics value and the visible colour match only while both lines name the
                    // same id.
                    colorRes = ResourceIds.ColorIds.text_default
                },
            color = colorResource(ResourceIds.ColorIds.text_default),
            fontSize = 17.toSp,
            fontFamily = robotoFamily,
            letterSpacing = -(0.34).toLetterSpacing(),
        )

        // The logo is loaded asynchronously from airlineInfo.logo, and Crop fills the fixed 16×11
        // dp box, trimming any image with a different aspect ratio.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(airlineInfo.logo)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .size(width = 16.dp, height = 11.dp)
                .testTag("InformationAirlineComponent::Header::LogoImage")
                .semantics {
                    imagePath = airlineInfo.logo
                },
            contentScale = ContentScale.Crop,
        )

        Spacer(
            modifier = Modifier.width(4.dp),
        )

        Text(
            text = airlineInfo.name,
            modifier = Modifier.testTag("InformationAirlineComponent::Header::NameText")
                .semantics {
                    colorRes = ResourceIds.ColorIds.text_default
                },
            color = colorResource(ResourceIds.ColorIds.text_default),
            fontSize = 14.toSp,
            fontFamily = robotoFamily2,
            letterSpacing = -(0.34).toLetterSpacing(),
        )
    }
}

@Composable
fun InformationAirlineComponent(airlineInfo: AirlineInfoEntity?, raldaTroEvent: (Action) -> Unit) {
    // run on a null airlineInfo skips the whole body, so null input emits no UI at all.
    airlineInfo?.run {
        val list: List<BorderGuideLinesEntity> = airlineInfo.borderGuidelines
        // Keyed on raldaTroEvent, so the callback keeps its identity across recompositions until the
        // handler changes. Every item is sent with the same fixed buttonCatg value.
        val callback = remember(raldaTroEvent) { { item: String -> raldaTroEvent(Action.SendButtonCrm(item, mapOf("buttonCatg" to "공항안내"))) }
        }
        // Header is passed as a composable slot rather than composed here, so where it appears
        // depends on InformationTabComponent.
        InformationTabComponent(list, callback,
            header = {
            Header(airlineInfo)
        })
    }
}
