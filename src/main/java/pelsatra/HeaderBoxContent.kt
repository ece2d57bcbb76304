/*
 * Draws the header row of a recommended short-form card: the shown item's city title, a dropdown
 * arrow and city list when there is more than one tag, and an underlined link on the right.
 * HeaderBoxContent keeps no state of its own; mExpanded and pagerstate belong to the caller. The
 * arrow flips mExpanded, and CityDropDownListComponent is given both mExpanded and pagerstate.
 * Each click on the link or the dropdown is reported upward through raldaTroEvent as an
 * Action.SendButtonCrm tagged with the same buttonCatg value.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.action.Action
import app.compose.extension.rippleClickable
import event2.HanaEvent
import app.travel.model.RecommendShortFormEntity
import app.util.AppTypography
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * Every MutableState passed in is remembered by the caller, so writes made here outlive this
 * short-lived object and are read by the caller on the next recomposition.
 */
internal class HeaderBoxContent(
    private val scope: BoxWithConstraintsScope,
    private val item: RecommendShortFormEntity,
    private val tags: List<Pair<String, String>>,
    private val mExpanded: MutableState<Boolean>,
    private val raldaTroEvent: (Action) -> Unit,
    private val pagerstate: MutableIntState,
) {
    /**
     * Must run inside a composition; the caller calls it from within BoxWithConstraints content,
     * which is also where scope comes from.
     */
    @Composable
    fun layoutHeader() {
        scope.constraints
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.G_NTT_2_1, item.city),
                modifier = Modifier.wrapContentWidth().testTag("RecommendShortFormComponent::HeaderTitle"),
                color = colorResource(R.color.recommend_title),
                fontSize = 17.toSp,
                fontFamily = AppTypography.titleFont(),
                letterSpacing = (-0.34).toSp,
                lineHeight = 21.toSp
            )
            Spacer(Modifier.width(4.dp))
            // The arrow is shown only when tags holds two or more cities. Its test tag names the
            // drawable currently shown, so tests can read the expanded state from the tag. Passing
            // indication = null to clickable draws no ripple on tap.
            if (tags.size > 1) Image(
                modifier = Modifier.size(20.dp).testTag("RecommendShortFormComponent::DropDownImage::" + if (mExpanded.value) "ic_arrow_up_round_line" else "ic_arrow_down_round_line_alpha").clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        mExpanded.value = !mExpanded.value
                    }),
                painter = painterResource(R.drawable.ic_arrow_down_round_line_alpha.takeIf { !mExpanded.value }
                    ?: R.drawable.ic_arrow_up_round_line), contentDescription = ""
            )
            // A weight of 1f takes up all remaining width in the Row, which pushes the link text
            // to the trailing edge.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(R.string.N_2_1),
                color = colorResource(R.color.recommend_more),
                letterSpacing = (-0.24).toSp,
                fontSize = 12.toSp,
                fontFamily = AppTypography.bodyFont(),
                lineHeight = 17.toSp,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.wrapContentWidth().testTag("RecommendShortFormComponent::MoreButton")
                    .rippleClickable(onClick = {
                        item.let {
                            // When moreUrl is empty, no navigation happens, but the CRM event
                            // below is still sent.
                            if (it.moreUrl.isNotEmpty()) {
                                HanaEvent.moveToUrl(it.moreUrl)
                            }
                        }
                        raldaTroEvent(
                            Action.SendButtonCrm(
                                buttonName = "더보기",
                                properties = mutableMapOf<String, Any>().apply {
                                    // Records the city of the item currently selected by the
                                    // caller's pagerState.
                                    this["nationCity"] = item.city
                                    this["buttonCatg"] = "숏플"
                                })
                        )
                    }),
            )
            // Uses the same guard as the arrow, so the list is only composed when the arrow that
            // opens it is also present.
            if (tags.size > 1) {
                // The dropdown supplies its own button name and an optional property map. A null
                // map results in only buttonCatg being sent.
                CityDropDownListComponent(mExpanded, tags, pagerstate, "\uB3C4\uC2DC\uC120\uD0DD") { buttonName, map ->
                    raldaTroEvent(
                        Action.SendButtonCrm(
                            buttonName = buttonName,
                            properties = mutableMapOf<String, Any>().apply {
                                // putAll runs first, so the buttonCatg written next replaces any
                                // buttonCatg key that came from the map.
                                if (map != null) putAll(map)
                                this["buttonCatg"] = "숏플"
                            }
                        )
                    )
                }
            }
        }
    }
}

@Composable
internal fun RowItem(item: RecommendShortFormEntity.ShortFormEntity, raldaTroEvent: (Action) -> Unit) {
}
