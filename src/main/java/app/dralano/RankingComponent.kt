/*
 * Draws a home-screen ranking card from the view model's cynodorRanking data. RankingComponent
 * builds the header, the title with an optional more link, a row of top rankers arranged as a
 * podium, an empty-state line, a notice for unregistered users and a view-all button. RankItem
 * draws one ranker with a badge, a profile image and a nickname. Every tap handler calls
 * vm.setSelectedTab with an anchor first, then HanalogTracker.trackClick with one of the three
 * label constants below and the component's position.
 */
package app.dralano

import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.headerComponent
import common.titleComponent
import ui.model.ComponentData
import app.content.MoreLink
import content.Title
import extension.toFixedSp
import common.extension.toLetterSpacing
import extension.toPixel
import app.home2.MainHomeViewModel
import app.compose.extension.clickableSingle
import app.compose.extension.rippleClickable
import app.cynodor.CynodorRankingEntity.RankingData.TopRanker
import theme.AppDimens
import app.util.AppTypography
import tracking.HanalogTracker

/**
 * Tracking labels passed as the first argument to trackClick: this one is used by the view-all
 * button, the next by a tap on a ranker, and the last by the title's more link.
 */
const val rankingDetailLogLabel = "랭킹보러가기"
const val rankingOrderLogLabel = "랭킹순위"
const val moreLogLabel = "더보기"

// region 랭킹 Item
@Composable
fun RankItem(
    item: TopRanker,
    position: Int?,
    vm: MainHomeViewModel
) {
    // Only rank 1 gets the first-place badge. Every other rank shares one badge.
    val rankBadgeRes = if (item.rank == 1) R.drawable.ic_rank_first else R.drawable.ic_rank_other
    // Ranks other than 1 and 2 use the third-place border color. This color is used only when a
    // profile exists.
    val profileBorderColorRes = when (item.rank) {
        1 -> R.color.rank_first_border
        2 -> R.color.rank_second_border
        else -> R.color.rank_third_border
    }
    // First place is drawn at 80dp and the others at 52dp. Because the LazyRow aligns items to the
    // bottom, the middle item stands taller, like a podium.
    val profileSize = (if (item.rank == 1) 80 else 52).dp

    // 해나로그 레벨
    val levelBadgeRes = when (item.profileInfo?.level) {
        1 -> R.drawable.ic_level_1
        2 -> R.drawable.ic_level_2
        3 -> R.drawable.ic_level_3
        4 -> R.drawable.ic_level_4
        5 -> R.drawable.ic_level_5
        6 -> R.drawable.ic_level_6
        else -> R.drawable.ic_level_1
    }

    // A null anchor disables the ripple click entirely. The null check inside the lambda hands a
    // non-null anchor to setSelectedTab and trackClick.
    val anchor = item.profileInfo?.anchor

    Column(
        modifier = Modifier
            .width(90.dp)
            .clip(RoundedCornerShape(4.dp))
            .rippleClickable(
                enabled = anchor != null,
                onClick = {
                    if (anchor != null) {
                        // The tab is switched before the click is tracked. The whole ranker is
                        // passed as the tracked item, unlike the button and the more link, which
                        // pass null.
                        vm.setSelectedTab(anchor)
                        HanalogTracker.trackClick(rankingOrderLogLabel, anchor.targetName, item, position)
                    }
                }
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(rankBadgeRes),
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(16.8.dp)
        )

        Text(
            text = stringResource(R.string.ranking_rank_format, item.rank.toString()),
            color = colorResource(R.color.text_primary),
            fontSize = 14.toFixedSp(),
            fontFamily = AppTypography.bold,
        )

        Spacer(modifier = Modifier.height(5.dp))

        // The Box stacks the level badge over the profile image, pinned to its bottom-end corner.
        Box {
            if (item.profileInfo != null) {
                // The default profile image is shown while loading and when the load fails. The
                // image is loaded on the IO dispatcher.
                val request = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.drawable.img_profile_default)
                    .error(R.drawable.img_profile_default)
                    .dispatcher(Dispatchers.IO)
                    .data(item.profileInfo?.profileImageUrl)
                    .build()
                // The border is 2dp for rank 1 and 1dp otherwise. It is applied before the clip,
                // so it follows the same circle.
                AsyncImage(
                    model = request,
                    contentDescription = "",
                    modifier = Modifier
                        .size(profileSize)
                        .border(
                            (if (item.rank == 1) 2 else 1).dp,
                            colorResource(profileBorderColorRes),
                            CircleShape
                        )
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
                Image(
                    painter = painterResource(levelBadgeRes),
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .align(Alignment.BottomEnd)
                )
            } else {
                // Placeholder rankers without a profile get the default image, with no level
                // badge. Only rank 1 gets a 0.5dp border; the others get 0dp.
                Image(
                    painter = painterResource(R.drawable.img_profile_default),
                    contentDescription = "",
                    modifier = Modifier
                        .size(profileSize)
                        .border(
                            if (item.rank == 1) 0.5.dp else 0.dp,
                            colorResource(R.color.profile_border),
                            CircleShape
                        )
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // Items without a profile render no nickname text at all, so the placeholder podium is
        // shorter.
        if (item.profileInfo != null) {
            // 닉네임이 6자를 넘으면 두 줄로 나눈다
            val nickName = if (item.profileInfo.profileNickName.length > 6) {
                buildAnnotatedString {
                    append(item.profileInfo.profileNickName.substring(0, 6))
                    append("\n")
                    append(item.profileInfo.profileNickName.substring(6))
                }
            } else {
                item.profileInfo.profileNickName
            }

            // The fixed 50dp height, including the 12dp top padding, gives one-line and two-line
            // names the same height, which keeps the items aligned.
            Text(
                text = nickName.toString(),
                modifier = Modifier
                    .height(50.dp)
                    .padding(top = 12.dp),
                color = colorResource(R.color.text_primary),
                fontSize = 13.toFixedSp(),
                fontFamily = AppTypography.regular,
                letterSpacing = -(0.52.toLetterSpacing()),
                textAlign = TextAlign.Center,
                maxLines = 2,
            )
        }
    }
}
// endregion

// region 탑랭킹 데이터 component
@Composable
fun RankingComponent(
    item: ComponentData,
    vm: MainHomeViewModel
) {
    // Nothing is drawn, header included, when the ranking value or its rankingData is null.
    val data = vm.cynodorRanking.value?.rankingData ?: return

    val topRanking = data.topRankers
    // The component's position is forwarded to every trackClick call in this card, including those
    // made inside RankItem.
    val position = item.content.position
    val isRegistered = data.isRegistered
    // The 2dp width is converted to pixels up front because Stroke takes pixels. Dashes and gaps
    // are 10px each. This stroke is used only by the notice border.
    val dashedStroke = Stroke(
        width = 2.dp.toPixel(),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
    )
    // Only the first more link is used. An empty list means no more link is shown.
    val moreLink = if (item.content.moreLinks.isNotEmpty()) item.content.moreLinks.first().moreLink else null

    Column {
        // region 제목
        headerComponent(item.content.header)
        // endregion

        // region 더보기 link
        TitleComponentWithMore(item.content.title, moreLink, vm, position)
        // endregion

        Spacer(modifier = Modifier.height(12.dp))

        // The gradient is painted by the modifier and the card's container color is transparent,
        // so the gradient stays visible behind the content.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = AppDimens.horizontalPadding())
                .clip(RoundedCornerShape(12.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.ranking_primary),
                            colorResource(R.color.ranking_gradient_end)
                        )
                    )
                ),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.Transparent),
            border = BorderStroke(1.dp, colorResource(R.color.ranking_card_border)),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                )

                // Compact layouts spread the items evenly. Larger layouts use a fixed 26dp gap.
                LazyRow(
                    modifier = Modifier.padding(horizontal = 14.5.dp),
                    horizontalArrangement = if (AppDimens.isCompact()) {
                        Arrangement.SpaceEvenly
                    } else {
                        Arrangement.spacedBy(26.dp)
                    },
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The sort key swaps ranks 1 and 2 and leaves the rest alone. For ranks [1, 2,
                    // 3] the keys are [2, 1, 3], so the order is 2, 1, 3 and first place sits in
                    // the middle. Ranks above 3 keep their own rank as the key and follow after.
                    val rankers = if (!topRanking.isNullOrEmpty()) {
                        // 2위, 1위, 3위 순으로 표시
                        topRanking.sortedBy { ranker ->
                            when (ranker.rank) {
                                1 -> 2
                                2 -> 1
                                else -> ranker.rank
                            }
                        }
                    } else {
                        // With no data, three profile-less rankers in the order 2, 1, 3 keep the
                        // podium shape.
                        listOf(TopRanker(null, 2), TopRanker(null, 1), TopRanker(null, 3))
                    }
                    items(rankers) { ranking ->
                        RankItem(ranking, position, vm)
                    }
                }

                // The empty message appears under the placeholder podium under the same condition
                // that produced the placeholders.
                if (topRanking.isNullOrEmpty()) {
                    Text(
                        text = stringResource(R.string.ranking_empty),
                        modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                        color = colorResource(R.color.text_primary),
                        fontSize = 12.toFixedSp(),
                        fontFamily = AppTypography.light,
                        letterSpacing = -(0.72.toLetterSpacing()),
                        textAlign = TextAlign.Center,
                        lineHeight = 18.toFixedSp(),
                    )
                }

                // The notice is shown only when isRegistered is false. Compact screens stretch it
                // to full width with a 16dp margin; other screens use a fixed 290dp width.
                if (!isRegistered) {
                    val noticeModifier = if (AppDimens.isCompact()) {
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 8.dp)
                    } else {
                        Modifier
                            .width(290.dp)
                            .padding(top = 8.dp)
                    }
                    // drawBehind comes after the white background, so the dashed rounded rectangle
                    // is painted over the white but under the row's content. It uses the same 8dp
                    // radius as the clip.
                    Row(
                        modifier = noticeModifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White)
                            .drawBehind {
                                drawRoundRect(
                                    color = Color(0xFFF1E5FF),
                                    cornerRadius = CornerRadius(8.dp.toPx()),
                                    style = dashedStroke,
                                )
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.ranking_notice_title),
                            modifier = Modifier.padding(horizontal = 19.dp),
                            color = colorResource(R.color.text_primary),
                            fontSize = 17.toFixedSp(),
                            fontFamily = AppTypography.bold,
                        )
                        Image(
                            painter = painterResource(R.drawable.img_profile_default),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(vertical = 10.dp)
                                .padding(end = 8.dp)
                                .size(20.dp)
                        )
                        Text(
                            text = stringResource(R.string.ranking_notice_description),
                            color = colorResource(R.color.text_secondary),
                            fontSize = 13.toFixedSp(),
                            fontFamily = AppTypography.regular,
                        )
                    }
                }

                // The vertical padding comes before the size, so the 40dp pill sits inside a 20dp
                // margin and only the pill is clickable. The shadow is placed before the clip so
                // it is not cut off.
                Row(
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                        .width(130.dp)
                        .height(40.dp)
                        .shadow(
                            elevation = 12.dp,
                            shape = RoundedCornerShape(20.dp),
                            spotColor = Color.Black,
                        )
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.ranking_button_background))
                        .clickable {
                            // Unlike RankItem, the button also requires a non-blank targetName.
                            // Otherwise the tap does nothing and is not tracked.
                            val anchor = data.anchor
                            if (anchor != null && !anchor.targetName.isNullOrBlank()) {
                                vm.setSelectedTab(anchor)
                                HanalogTracker.trackClick(rankingDetailLogLabel, anchor.targetName, null, position)
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.ranking_view_all),
                        color = colorResource(R.color.ranking_primary),
                        fontSize = 14.toFixedSp(),
                        fontFamily = AppTypography.medium,
                    )
                }
            }
        }
    }
}

// endregion

@Composable
private fun TitleComponentWithMore(
    title: Title?,
    moreLink: MoreLink?,
    vm: MainHomeViewModel,
    position: Int?
) {
    // The title and the more link are overlaid in one Box, with the link pinned to the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.horizontalPadding())
    ) {
        titleComponent(title)

        // The link appears only when moreLink and its title are both non-null and non-empty. On
        // tap, a null anchor is still passed to setSelectedTab, and a missing targetName is
        // tracked as an empty string.
        if (!moreLink?.title.isNullOrEmpty()) {
            Row(
                modifier = Modifier
                    .clickableSingle(
                        showRipple = false,
                        onClick = {
                            vm.setSelectedTab(moreLink?.anchor)
                            HanalogTracker.trackClick(
                                moreLogLabel,
                                moreLink?.anchor?.targetName ?: "",
                                null,
                                position
                            )
                        }
                    )
                    .padding(vertical = 3.dp)
                    .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // fillMaxHeight lets the label take the row's height, so it lines up with the 12dp
                // arrow icon.
                Text(
                    text = moreLink?.title ?: "",
                    modifier = Modifier.fillMaxHeight(),
                    fontSize = 13.toFixedSp(),
                    fontFamily = AppTypography.regular,
                    letterSpacing = (-0.04).toLetterSpacing(),
                )
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_more),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp)
                )
            }
        }
    }
}
