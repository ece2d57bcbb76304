/*
 * Shows a modal notice that lists five permissions, two bulleted notes and a confirm bar at the
 * bottom. PermissionNoticeComponent keeps one remembered boolean, and the Dialog is composed only
 * while that boolean is false. The confirm tap sets it to true, which removes the Dialog on the
 * next recomposition, and then runs the caller's onClickEvent. PermissionInfoView draws one
 * permission row, and the notice calls it five times with different icon, title and info resources
 * but the same subtitle. All colors and strings are looked up through ResourceIds, and text sizes
 * are converted with toSp.
 */
package eldarel

import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import app.util.AppTypography

/**
 * Draws one permission row: a circular icon badge on the left, a title and subtitle on one line to
 * its right, and an info line below them; icon is a drawable resource id passed to
 * painterResource.
 */
@Composable
fun PermissionInfoView(icon: Int, title: String, subTitle: String, info: String) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // RoundedCornerShape(100) rounds each corner by 100 percent, so the 30dp box is clipped to
        // a circle; the badge is aligned to the top so it stays beside the title line when the
        // text beside it wraps.
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(RoundedCornerShape(100))
                .background(colorResource(ResourceIds.ColorIds.permissionIconBackground))
                .align(Alignment.Top)

        ) {
            // The 16dp icon is centered in the 30dp badge, which leaves 7dp of background on each
            // side.
            Icon(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Center)
            )
        }
        Spacer(Modifier.width(8.dp))
        // The Column takes the width left after the 30dp badge and the 8dp gap, so long info text
        // wraps there instead of pushing past the row.
        Column {
            // Title and subtitle share one line with the same size and line height, so they sit on
            // a common baseline and differ only in font and color.
            Row {
                Text(
                    title,
                    color = colorResource(ResourceIds.ColorIds.titleText),
                    fontSize = 15.toSp,
                    fontFamily = AppTypography.boldFontFamily(),
                    letterSpacing = (-0.6).toSp,
                    lineHeight = 19.toSp
                )
                Spacer(Modifier.width(1.dp))
                Text(
                    subTitle,
                    color = colorResource(ResourceIds.ColorIds.subTitleText),
                    fontSize = 15.toSp,
                    fontFamily = AppTypography.regularFontFamily(),
                    letterSpacing = (-0.6).toSp,
                    lineHeight = 19.toSp
                )
            }
            // The 4dp gap plus the smaller 12sp info text set the info line apart from the title
            // line.
            Spacer(Modifier.height(4.dp))
            Text(
                info,
                color = colorResource(ResourceIds.ColorIds.infoText),
                fontSize = 12.toSp,
                fontFamily = AppTypography.regularFontFamily(),
                letterSpacing = (-0.48).toSp,
                lineHeight = 16.toSp
            )
        }
    }
}

/**
 * Marked as requiring API level 33, so lint expects callers to check for that level before showing
 * this notice.
 */
@RequiresApi(33)
@Composable
fun PermissionNoticeComponent(onClickEvent: () -> Unit) {
    // The notice shows while this flag is false; remember keeps the value across recompositions,
    // but it starts at false again if the composable leaves the composition and comes back.
    var visible by remember {
        mutableStateOf(false)
    }

    // Once the confirm bar sets the flag to true, this branch is skipped and the Dialog leaves the
    // composition.
    if (!visible) {
        // Dismiss requests keep the notice open; only the confirm button closes it
        Dialog(onDismissRequest = { visible = false }) {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The dialog window can be narrower than the screen, and maxWidth is the width
                // this box actually gets; for example, with a 360dp screen and a 312dp maxWidth
                // the margin is 24dp, so the padding is 20 minus 24, clamped to 0; with no margin
                // the padding is a full 20dp.
                val screenWidth = LocalConfiguration.current.screenWidthDp.dp
                // Space the dialog already leaves on each side of the screen
                val dialogMargin = (screenWidth - maxWidth) / 2
                // Extra horizontal padding so the content stays at least 20dp from the screen edge
                val contentPadding = (20.dp - dialogMargin).coerceAtLeast(0.dp)

                // Clip comes after the padding, so the rounded 16dp corners and the background
                // apply to the padded content area, not the full dialog width.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = contentPadding)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(ResourceIds.ColorIds.dialogBackground)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {
                    // Weighted children are measured after the unweighted ones, so the confirm bar
                    // below gets its height first and this section shrinks when height is limited;
                    // fill = false keeps it from stretching when its content is short.
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .padding(horizontal = 26.dp)
                    ) {
                        // Remembering the scroll state keeps the list's scroll position across
                        // recompositions while the dialog stays open.
                        val scrollState = rememberScrollState()

                        Spacer(Modifier.height(32.dp))

                        Text(
                            buildAnnotatedString {
                                append(stringResource(ResourceIds.StringIds.noticeTitleStart))
                                withStyle(SpanStyle(color = colorResource(ResourceIds.ColorIds.titleHighlight))) {
                                    append(stringResource(ResourceIds.StringIds.noticeTitleHighlight))
                                }
                                append(stringResource(ResourceIds.StringIds.noticeTitleEnd))
                            },
                            color = colorResource(ResourceIds.ColorIds.titleText),
                            fontSize = 19.toSp,
                            fontFamily = AppTypography.boldFontFamily(),
                            letterSpacing = (-0.76).toSp,
                            lineHeight = 23.toSp
                        )

                        Spacer(Modifier.height(20.dp))

                        // Inside this section the permission list is the weighted part, so the
                        // title and the notes keep their height and only the list scrolls when
                        // space runs short.
                        Column(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .verticalScroll(scrollState)
                        ) {
                            // The five rows differ only in icon, title and info resources, and
                            // each one reuses the same permissionSubTitle string.
                            PermissionInfoView(
                                ResourceIds.DrawableIds.firstPermissionIcon,
                                stringResource(ResourceIds.StringIds.firstPermissionTitle),
                                stringResource(ResourceIds.StringIds.permissionSubTitle),
                                stringResource(ResourceIds.StringIds.firstPermissionInfo)
                            )

                            // The same 12dp gap separates each pair of rows; the last row has no
                            // spacer after it, and the 20dp spacer below the list follows instead.
                            Spacer(Modifier.height(12.dp))

                            PermissionInfoView(
                                ResourceIds.DrawableIds.secondPermissionIcon,
                                stringResource(ResourceIds.StringIds.secondPermissionTitle),
                                stringResource(ResourceIds.StringIds.permissionSubTitle),
                                stringResource(ResourceIds.StringIds.secondPermissionInfo)
                            )

                            Spacer(Modifier.height(12.dp))

                            PermissionInfoView(
                                ResourceIds.DrawableIds.thirdPermissionIcon,
                                stringResource(ResourceIds.StringIds.thirdPermissionTitle),
                                stringResource(ResourceIds.StringIds.permissionSubTitle),
                                stringResource(ResourceIds.StringIds.thirdPermissionInfo)
                            )

                            Spacer(Modifier.height(12.dp))

                            PermissionInfoView(
                                ResourceIds.DrawableIds.fourthPermissionIcon,
                                stringResource(ResourceIds.StringIds.fourthPermissionTitle),
                                stringResource(ResourceIds.StringIds.permissionSubTitle),
                                stringResource(ResourceIds.StringIds.fourthPermissionInfo)
                            )

                            Spacer(Modifier.height(12.dp))

                            PermissionInfoView(
                                ResourceIds.DrawableIds.fifthPermissionIcon,
                                stringResource(ResourceIds.StringIds.fifthPermissionTitle),
                                stringResource(ResourceIds.StringIds.permissionSubTitle),
                                stringResource(ResourceIds.StringIds.fifthPermissionInfo)
                            )

                        }
                        // The notes sit outside the scrolling list, so they stay in view below it
                        // while the list scrolls.
                        Spacer(Modifier.height(20.dp))
                        Row {
                            // The top padding is applied before the clip and size, so the 3dp dot
                            // is pushed 5dp down toward the first line of the note text instead of
                            // sitting at the top of the row.
                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .clip(CircleShape)
                                    .size(3.dp)
                                    .background(colorResource(ResourceIds.ColorIds.infoText))
                            )

                            // Each note row uses the same dot, gap and text style; only the string
                            // resource changes.
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = stringResource(ResourceIds.StringIds.firstNote),
                                color = colorResource(ResourceIds.ColorIds.infoText),
                                fontSize = 12.toSp,
                                fontFamily = AppTypography.regularFontFamily(),
                                letterSpacing = (-0.48).toSp,
                                lineHeight = 16.toSp
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        Row {
                            Box(
                                modifier = Modifier
                                    .padding(top = 5.dp)
                                    .clip(CircleShape)
                                    .size(3.dp)
                                    .background(colorResource(ResourceIds.ColorIds.infoText))
                            )

                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = stringResource(ResourceIds.StringIds.secondNote),
                                color = colorResource(ResourceIds.ColorIds.infoText),
                                fontSize = 12.toSp,
                                fontFamily = AppTypography.regularFontFamily(),
                                letterSpacing = (-0.48).toSp,
                                lineHeight = 16.toSp
                            )
                        }

                        // This bottom spacer belongs to the weighted section, so it separates the
                        // notes from the divider and is part of the space that can shrink.
                        Spacer(modifier = Modifier.height(20.dp))
                    }

                    // The divider and the confirm bar are outside the weighted section, so they
                    // stay visible however tall the permission list is.
                    Column {
                        // A 1dp full-width spacer with a background color serves as the divider
                        // line above the confirm bar.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(colorResource(ResourceIds.ColorIds.divider))
                        )

                        Box(
                            modifier = Modifier
                                .height(60.dp)
                                .fillMaxWidth()
                                .clickable(interactionSource = remember {
                                    // Passing null as the indication turns off the press ripple;
                                    // the interaction source is remembered so it stays the same
                                    // object across recompositions.
                                    MutableInteractionSource()
                                }, null) {
                                    // The flag is set before the callback runs, so the dialog is
                                    // already marked to close even if onClickEvent shows something
                                    // else or changes screens.
                                    visible = true
                                    onClickEvent()
                                }
                        ) {
                            // The label is centered in the 60dp bar, while the whole bar's width
                            // responds to taps.
                            Text(
                                text = stringResource(id = ResourceIds.StringIds.confirm),
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(ResourceIds.ColorIds.confirmText),
                                fontSize = 15.toSp,
                                fontFamily = AppTypography.boldFontFamily(),
                                letterSpacing = (-0.9).toSp,
                                lineHeight = 21.toSp
                            )
                        }
                    }
                }
            }
        }
    }
}
