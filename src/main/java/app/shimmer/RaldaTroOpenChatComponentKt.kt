/*
 * Renders a card of recommended open chat rooms grouped by city, with a city picker and the chosen
 * city's rooms listed beneath. Nothing is drawn when the entity is null or has no contents.
 * Otherwise the card derives city label pairs and keeps the selected index in saveable state,
 * clamping it so list reads stay in range. One expanded flag is shared by the arrow icon, the
 * dropdown, the more link and a scroll-driven effect. Taps change only local state or are sent out
 * through raldaTroEvent as Action values, usually navigation first and then a CRM button event.
 */
package app.shimmer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.RecommendOpenChatsEntity
import app.util.AppTypography
import app.util.drawableRes
import app.util.textColorRes
import com.cylevo.dotcom.R
import common.extension.toSp
import app.compose.extension.noRippleClickable
import pelsatra.BaseCardView
import pelsatra.CityDropDownListComponent
import openchat.common.ChatRoomItemComponent
import openchat.common.toChatRoomItemModel

@Composable
fun RaldaTroOpenChatComponent(
    raldaTroComponentScrollState: MutableState<Boolean>,
    recommendOpenChats: RecommendOpenChatsEntity?,
    raldaTroEvent: (Action) -> Unit,
) {
    // A null entity and an empty contents list both end composition here, so every index read
    // below can assume at least one city.
    if (recommendOpenChats == null) return
    if (recommendOpenChats.contents.isEmpty()) return

    val recommendOpenChatList = recommendOpenChats.contents

    BaseCardView {
        // Plain remember, not rememberSaveable, so the dropdown comes back closed after recreation
        // while the selected city survives.
        val expanded = remember { mutableStateOf(false) }

        // Rebuilt on every recomposition with the city name as both halves of each pair; duplicate
        // city names are kept as separate entries.
        var list = arrayListOf<Pair<String, String>>()

        recommendOpenChatList.forEach {
            list.add(Pair(it.city, it.city))
        }

        // Falls back to the first city when the given index is out of range
        val selectedCityIndex = rememberSaveable {
            // Computed only on first composition and restored after recreation, so a later
            // indexValue does not reset it; a list too short for it falls back to 0 below.
            // Example: three cities with indexValue 5 gives 0.
            mutableIntStateOf(if (recommendOpenChats.index >= recommendOpenChatList.size) 0 else recommendOpenChats.index)
        }
        // Runs on each recomposition, not only the first, in case contents shrank after a saved
        // index was restored; e.g. saved index 2 with two cities becomes 0. It must run before the
        // reads that build the city text, the more action and the room list.
        if (selectedCityIndex.intValue >= recommendOpenChatList.size) selectedCityIndex.intValue = 0

        // Close the city dropdown once the parent starts scrolling
        LaunchedEffect(raldaTroComponentScrollState.value) {
            if (raldaTroComponentScrollState.value) expanded.value = false
        }

        Column(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        )
        {
            Row(
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    modifier = Modifier
                        .testTag("RaldaTroOpenChatComponent::CityText")
                        .semantics { textColorRes = R.color.Q },
                    text = recommendOpenChatList[selectedCityIndex.intValue].city,
                    fontFamily = AppTypography.regular,
                    fontSize = 17.toSp,
                    lineHeight = 21.toSp,
                    letterSpacing = -0.34.toSp,
                    color = colorResource(R.color.Q)
                )

                // With a single city no arrow is drawn, so this code gives the user no tap target
                // to open the dropdown.
                if (list.size > 1) {
                    val dropDownId =
                        if (expanded.value) R.drawable.c0 else R.drawable.T
                    val dropDownIcon = ImageVector.vectorResource(id = dropDownId)
                    Image(imageVector = dropDownIcon,
                        modifier = Modifier
                            .testTag("RaldaTroOpenChatComponent::DropDownButton")
                            .semantics { drawableRes = if (expanded.value) R.drawable.c0 else R.drawable.T }
                            .padding(start = 4.dp)
                            .size(20.dp)
                            .align(Alignment.CenterVertically)
                            .noRippleClickable {
                                // Flipping the shared flag opens or closes the
                                // CityDropDownListComponent that reads the same state.
                                expanded.value = !expanded.value
                            }, contentDescription = ""
                    )
                }

                // Receives the same expanded and selectedCityIndex states this card reads, so both
                // the shown city and the room list depend on the index it holds.
                CityDropDownListComponent(expanded, list, selectedCityIndex, "도시선택", 2.dp) { buttonName, properties ->
                    val crmProperties = properties.orEmpty().toMutableMap()
                    // Overwrites any category value the dropdown supplied.
                    crmProperties["buttonCatg"] = "오픈챗"
                    raldaTroEvent.invoke(
                        Action.SendButtonCrm(buttonName = buttonName, properties = crmProperties)
                    )
                }
            }

            Spacer(modifier = Modifier.height(2.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = stringResource(R.string.id),
                    fontFamily = AppTypography.regular,
                    fontSize = 17.toSp,
                    lineHeight = 21.toSp,
                    letterSpacing = -0.34.toSp,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .testTag("RaldaTroOpenChatComponent::TitleText")
                        .semantics { textColorRes = R.color.Q },
                    color = colorResource(R.color.Q))

                Text(
                    text = stringResource(R.string.vb),
                    fontFamily = AppTypography.light,
                    fontSize = 12.toSp,
                    lineHeight = 17.toSp,
                    letterSpacing = -0.24.toSp,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier
                        .testTag("RaldaTroOpenChatComponent::MoreButton")
                        .semantics { textColorRes = R.color.c1 }
                        .align(Alignment.CenterEnd)
                        .noRippleClickable {
                            // Closes the dropdown before navigating so it is not left open on
                            // return.
                            expanded.value = false
                            // Uses the clamped selected index, so the city id and name sent match
                            // the city text shown above.
                            raldaTroEvent.invoke(
                                Action.MoveOpenChat(
                                    pathInput = "openchat/all",
                                    cityId = recommendOpenChatList[selectedCityIndex.intValue].id,
                                    cityName = recommendOpenChatList[selectedCityIndex.intValue].city,
                                    directMove = true
                                )
                            )
                            // Sent after the navigation action, with the selected city name and
                            // the category as properties.
                            raldaTroEvent.invoke(
                                Action.SendButtonCrm(
                                    buttonName = "더보기", properties = mapOf(
                                        "nationCity" to recommendOpenChatList[selectedCityIndex.intValue].city,
                                        "buttonCatg" to "오픈챗"
                                    )
                                )
                            )
                        },
                    color = colorResource(R.color.c1),
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp)
        ) {
            // Only the selected city's rooms are listed; an empty room list draws no rows and
            // leaves just the bottom spacer. Each row gets 20dp of space above it.
            recommendOpenChatList[selectedCityIndex.intValue].chattingRooms.forEach {
                Spacer(modifier = Modifier.height(20.dp))
                // Mapped afresh on every recomposition.
                val item = toChatRoomItemModel(it)

                // Inside this lambda, it is the room entity from forEach; its id is sent as a
                // string for navigation with a conversation value of "0", while the CRM event
                // carries the raw id and uses the room title as the button name.
                ChatRoomItemComponent(roomItem = item, onClick = {
                    raldaTroEvent.invoke(
                        Action.MoveOpenChat(
                            pathInput = "openchat/chatroom",
                            roomIdInput = it.id.toString(),
                            conversationIdInput = "0",
                            directMove = true
                        )
                    )
                    raldaTroEvent.invoke(
                        Action.SendButtonCrm(
                            buttonName = it.title, properties = mapOf(
                                "roomId" to it.id,
                                "buttonCatg" to "오픈챗"
                            )
                        )
                    )
                })
            }
        }

        // Bottom padding for the card, drawn even when the selected city has no rooms.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
