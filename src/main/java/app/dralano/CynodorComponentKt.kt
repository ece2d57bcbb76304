/*
 * Renders a home-screen block for Cynodor: a title row with a more link, a box showing the user's
 * level, and a horizontal pager of user feed cards. CynodorComponent reads login state, account
 * values, level info and feed state from MainHomeViewModel, turns login plus level into a
 * GradeLevel with resolveLevel, and passes the results down to MyInfoBox and
 * UserFeedListComponent. Every tap handler calls one of the open* functions, which move to a URL
 * through HanaEvent and log the click through MainCrmUseCase with the component index.
 */
package app.dralano

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import common.extension.formatCount
import common.extension.formatWithCommas
import common.extension.toLetterSpacing
import common.extension.toSp
import common.extension.subListWithEnd
import common.extension.toDisplayText
import app.auth3.ResponseAuth
import app.content.Title
import app.cynodor.CynodorFeedEntity
import app.home2.MainHomeViewModel
import app.crm.MainCrmUseCase
import app.compose.extension.PagerNestedScrollConnection
import app.modifier.loadingPlaceholder
import app.modifier.pressClickable
import app.compose.extension.scaleOnPress
import app.modifier.showIf
import app.compose.extension.singleClickable
import app.shimmer.ComponentMarginSpacer
import app.shimmer.titleComponent
import app.util.AppUtils
import app.util.AppTypography
import app.util.WebUtils
import event2.HanaEvent
import events.Emoticon
import ui.model.ComponentData

const val VERSION = 6


/**
 * Navigates to the mission page, then logs the click with the level as text; the level text stays
 * empty when levelInfo is null, e.g. level 3 gives "3".
 */
fun openMissionPage(levelInfo: ResponseAuth.Level?, index: Int?) {
    var missionUrl = "/dcr/cynodor/mission"
    // The mission path is passed through WebUtils.toLoginUrl before navigation, so the URL that is
    // both opened and logged is that result, not the raw path.
    var url = WebUtils.toLoginUrl(missionUrl)
    HanaEvent.moveToUrl(url = url)

    var level = ""
    if(levelInfo?.level != null) {
        level = "${levelInfo.level}"
    }

    // CRM
    MainCrmUseCase.trackMoreClick("나의레벨", url, level, index = index)
}

/**
 * Draws a 40dp circular avatar with an optional level badge in the bottom-start corner; when the
 * profile URL fails to load, the default profile drawable is shown instead.
 */
@Composable
fun ProfileView(profile: String?, level: Int?, supporters: Boolean?) {
    Box(
        modifier = Modifier.size(40.dp)
    ) {

        // 프로필 이미지
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(profile)
                .error(ResourceIds.DrawableIds.img_profile_default)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .border(1.dp, colorResource(ResourceIds.ColorIds.profile_border), CircleShape),
            contentScale = ContentScale.Crop
        )

        // supporters == true wins over any level, so supporters with level 3 still get the
        // supporters badge; levels 1 to 6 map to their own badges and any other or null level
        // gives null.
        var levelIcon =  if(supporters == true) {
            ResourceIds.DrawableIds.ic_badge_supporters
        } else if(level == 1) {
            ResourceIds.DrawableIds.ic_badge_level1
        } else if(level == 2) {
            ResourceIds.DrawableIds.ic_badge_level2
        } else if(level == 3) {
            ResourceIds.DrawableIds.ic_badge_level3
        } else if(level == 4) {
            ResourceIds.DrawableIds.ic_badge_level4
        } else if(level == 5) {
            ResourceIds.DrawableIds.ic_badge_level5
        } else if(level == 6) {
            ResourceIds.DrawableIds.ic_badge_level6
        } else {
            null
        }

        // With no badge resource, only the avatar is drawn.
        if(levelIcon != null) {
            Image(
                painter = painterResource(levelIcon),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .size(18.dp)
            )
        }
    }
}

/**
 * Chooses the text beside the avatar from the grade: the two guide variants show a fixed title
 * with a grade-specific message, and NORMAL shows the nickname and level progress.
 */
@Composable
fun RightContent(grade: GradeLevel, levelInfo: ResponseAuth.Level?, nickName: String) {

    // 정보
    Column (
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {

        when (grade) {
            GradeLevel.NO_LEVEL -> {
                RightGuideInfo(ResourceIds.StringIds.cynodor_guide_title, ResourceIds.StringIds.cynodor_guide_no_level)
            }
            GradeLevel.SUPPORTERS -> {
                RightGuideInfo(ResourceIds.StringIds.cynodor_guide_title, ResourceIds.StringIds.cynodor_guide_supporters)
            }
            GradeLevel.NORMAL -> {
                RightLevelInfo(nickName, levelInfo)
            }
        }
    }
}

/**
 * Two-line guide: a bold one-line title, then a highlighted message followed by an arrow icon
 * tinted the same point color, both cut off with an ellipsis after one line.
 */
@Composable
fun RightGuideInfo(@StringRes title: Int, @StringRes info: Int) {

    Text(
        text = stringResource(title),
        color = colorResource(ResourceIds.ColorIds.text_primary),
        fontSize = 13.toSp,
        fontFamily = AppTypography.bold(),
        letterSpacing = (-0.26).toLetterSpacing,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )

    Spacer(modifier = Modifier.height(2.dp))

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(info),
            color = colorResource(ResourceIds.ColorIds.text_point),
            fontSize = 16.toSp,
            fontFamily = AppTypography.extraBold(),
            letterSpacing = (-0.32).toLetterSpacing,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Spacer(modifier = Modifier.width(2.dp))
        Icon(
            painter = painterResource(ResourceIds.DrawableIds.ic_arrow),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colorResource(ResourceIds.ColorIds.text_point)
        )
    }
}

/**
 * Emits nothing at all when levelInfo is null, so the NORMAL branch leaves the right side empty in
 * that case.
 */
@Composable
fun RightLevelInfo(nickName: String, levelInfo: ResponseAuth.Level?) {

    if(levelInfo == null) {
        return
    }

    // 정보
    Text(
        text = stringResource(ResourceIds.StringIds.cynodor_level_title, nickName),
        color = colorResource(ResourceIds.ColorIds.text_primary),
        fontSize = 15.toSp,
        fontFamily = AppTypography.extraBold(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )

    Spacer(modifier = Modifier.height(5.dp))

    // The "emoji" key must match the id passed to appendInlineContent below, or the placeholder
    // renders as nothing; the 16sp box sizes the Emoticon to the text.
    val inlineContent = mapOf(
        "emoji" to InlineTextContent(
            Placeholder(
                width = 16.toSp,
                height = 16.toSp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            Emoticon()
        }
    )

    // Builds one line as: level sentence, space, emoji, space, highlighted amount, then an
    // optional suffix. For level 3 it reads the next-level string formatted with 4, then
    // remainNextExp with thousands separators and a trailing space in the point color, then the
    // remain suffix. For level 6 it reads the max string formatted with 6, then the max-exp text
    // highlighted, and no suffix.
    Text(
        buildAnnotatedString {
            if(levelInfo.level == 6) {
                // The null-safe access and 0 fallback here never take effect, since levelInfo was
                // checked for null above.
                append(stringResource(ResourceIds.StringIds.cynodor_level_max, levelInfo?.level ?: 0))
            } else {
                // The next level shown is the current level plus one.
                append(stringResource(ResourceIds.StringIds.cynodor_level_next, (levelInfo?.level ?: 0) + 1))
            }

            append(" ")
            appendInlineContent("emoji")
            append(" ")
            // Only the text appended inside this block gets the point color; the rest keeps the
            // Text color below.
            withStyle(
                SpanStyle(
                    color = colorResource(ResourceIds.ColorIds.text_point)
                )
            ) {
                if(levelInfo.level == 6) {
                    append(stringResource(ResourceIds.StringIds.cynodor_level_max_exp))
                } else {
                    append("${levelInfo.remainNextExp.formatWithCommas} ")
                }
            }
            // The remain suffix belongs only to the progress wording, so it is skipped once level
            // reaches 6.
            if(levelInfo.level < 6) {
                append(stringResource(ResourceIds.StringIds.cynodor_level_remain))
            }
        },
        color = colorResource(ResourceIds.ColorIds.text_primary),
        fontSize = 15.toSp,
        fontFamily = AppTypography.extraBold(),
        lineHeight = 23.toSp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        inlineContent = inlineContent
    )
}

/**
 * Overlays the shared title component and a "more" link in one Box, with the link aligned to the
 * end so both share one row.
 */
@Composable
fun Title(title: Title, index: Int?) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppUtils.EDGE_MARGIN)
    ) {
        // 타이틀
        titleComponent(title)

        // pressClickable is applied before padding, so the tap area includes the 3dp vertical
        // padding.
        Row(
            modifier = Modifier
                .pressClickable(showRipple = false) {
                    openHomePage(index)
                }
                .padding(vertical = 3.dp)
                .align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(ResourceIds.StringIds.more),
                modifier = Modifier.fillMaxHeight(),
                fontSize = 13.toSp,
                fontFamily = AppTypography.medium(),
                letterSpacing = (-0.04).toLetterSpacing
            )
            Icon(
                painter = painterResource(ResourceIds.DrawableIds.ic_arrow),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
        }
    }
}

/**
 * Logs the more click before navigating to the home path, the reverse order of openMissionPage.
 */
fun openHomePage(index: Int?) {
    var url = "/dcr/cynodor/home"

    MainCrmUseCase.trackMoreClick("더보기", url, index = index)

    HanaEvent.moveToUrl(url)
}

/**
 * Navigates to the feed owner's profile URL and logs the same URL with the owner's level as text.
 */
fun openFeedProfile(feedItem: CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed, index: Int?) {
    HanaEvent.moveToUrl(url = feedItem.profileClickUrl)

    MainCrmUseCase.trackMoreClick("피드프로필", feedItem.profileClickUrl, "${feedItem.level}", index = index)
}
/**
 * index is the pager page of the card, while componentIndex is the block's position on the home
 * screen; the page is logged one-based, so page 0 is sent as "1".
 */
fun openFeedDetail(feed: CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed.Feed, feedItem: CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed, index: Int, componentIndex: Int?) {
    HanaEvent.moveToUrl(url = feed.feedClickUrl)

    MainCrmUseCase.trackFeedDetailClick("피드상세", feed.feedClickUrl, "${feedItem.level}", "${feed.feedId}", feed.thumbnailPath, "${index + 1}", index = componentIndex)
}

/**
 * One pager card: a tappable profile row that opens the owner's profile, then up to the feeds
 * returned by subListWithEnd(0, 2), each opening its own detail page.
 */
@Composable
fun UserFeedItem(item: CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed, index: Int?, pageIndex: Int) {

    // shadow comes before clip so the shadow draws outside the rounded card, and clip comes before
    // background so the card fill has the rounded corners.
    Column(
        modifier = Modifier
            .shadow(
                elevation = 13.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = colorResource(ResourceIds.ColorIds.shadow)
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(ResourceIds.ColorIds.card_background))
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // The empty indication with its own interaction source gives the profile row a tap with no
        // ripple.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // click
                openFeedProfile(item, index = index)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            ProfileView(profile = item.profileImage, level = item?.level, supporters = item.supporters)
            
            Spacer(modifier = Modifier.width(8.dp))
            
            Column() {
                Text(
                    text = item.profileNickname,
                    color = colorResource(ResourceIds.ColorIds.text_nickname),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.semiBold(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.height(4.dp))
                
                // Newlines in the introduction become spaces so the one-line limit shows the start
                // of the text instead of breaking at the first line break.
                Text(
                    text = item.introduction.replace("\n", " "),
                    color = colorResource(ResourceIds.ColorIds.text_secondary),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.bold(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        
        Spacer(modifier = Modifier.height(12.dp))
        
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            // multiple is decided from the full feedList size, not from the sublist, so any list
            // with two or more feeds lays out cards at half width with square thumbnails.
            item.feedList.subListWithEnd(0, 2).forEach { feed ->
                FeedItem(feed, item.feedList.size > 1) {
                    // 클릭
                    openFeedDetail(feed, item, pageIndex, componentIndex = index)
                }
            }
        }
    }
}

/**
 * Shows one UserFeedItem per entry in listData, passing the page number so feed clicks can log
 * their position.
 */
@Composable
fun UserFeedListComponent(listData: List<CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed>, index: Int?) {

    // pageCount is a lambda, so the page count follows listData.size on each recomposition.
    val pagerState = rememberPagerState (pageCount = { listData.size })

    // The nested scroll connection gets the pager's current backward and forward scroll ability.
    // Compact screens use full-width pages; others use fixed 308dp pages, so wider screens can
    // show more than one card.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .nestedScroll(PagerNestedScrollConnection(pagerState.canScrollBackward, pagerState.canScrollForward)),
        contentPadding = PaddingValues(horizontal = AppUtils.EDGE_MARGIN),
        pageSize = if(AppUtils.isCompactScreen()) PageSize.Fill else PageSize.Fixed(308.dp),
        pageSpacing = 12.dp
    ) { page ->
        UserFeedItem(listData[page], index = index, pageIndex = page)
    }
}

/**
 * Only a logged-in user with non-null level info gets a level grade; logged in without level info,
 * or logged out with level info, both give NO_LEVEL.
 */
fun resolveLevel(isLogin: Boolean, levelInfo: ResponseAuth.Level?): GradeLevel {
    return if(isLogin && levelInfo != null) {
        if(levelInfo.supporters) GradeLevel.SUPPORTERS else GradeLevel.NORMAL
    } else {
        GradeLevel.NO_LEVEL
    }
}

/**
 * Declared on RowScope so it can use weight: with multiple true each item takes 0.5 of the row,
 * otherwise it takes the whole row.
 */
@Composable
fun RowScope.FeedItem(feed: CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed.Feed, multiple: Boolean, click: () -> Unit) {
    // The same interaction source drives both the click and scaleOnPress, so pressing anywhere on
    // the item feeds its press state to the thumbnail scaling.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        Modifier
            .weight(if(multiple) 0.5f else 1.0f)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                click()
            }
    ) {
        // Square thumbnails for the two-up layout; a single feed uses a 2.090909 width-to-height
        // ratio, so a 308dp-wide item is about 147dp tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(if(multiple) 1.0f else 2.090909f)
                .clip(RoundedCornerShape(8.dp))
        ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(feed.thumbnailPath)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .scaleOnPress(1.1f, 1.0f, interactionSource)
                    .loadingPlaceholder(48.dp),
                contentScale = ContentScale.Crop
            )

            // Videos get a play icon in the bottom-start corner over the thumbnail.
            if(feed.isVideo()) {
                // 동영상
                Image(
                    painter = painterResource(ResourceIds.DrawableIds.ic_video_play),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 12.dp, bottom = 12.dp)
                        .size(32.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))
        // minLines and maxLines both at 2 keep every card's text block the same height, so
        // side-by-side items line up.
        Text(
            text = feed.content.toDisplayText(),
            color = colorResource(ResourceIds.ColorIds.text_primary),
            fontSize = 14.toSp,
            fontFamily = AppTypography.bold(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )

        Spacer(modifier = Modifier.height(8.dp))
        // The count text is always composed; viewCount > 0 is passed to showIf, which decides its
        // visibility.
        Text(
            text = stringResource(ResourceIds.StringIds.cynodor_view_count, formatCount(feed.viewCount)),
            modifier = Modifier
                .fillMaxWidth()
                .showIf(feed.viewCount > 0),
            color = colorResource(ResourceIds.ColorIds.text_secondary),
            fontSize = 12.toSp,
            fontFamily = AppTypography.bold(),
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Logged-out or level-less users get a fixed placeholder image; everyone else gets the avatar with
 * a badge.
 */
@Composable
fun LeftImage(grade: GradeLevel, levelInfo: ResponseAuth.Level?, profileImage: String?) {
    if(grade == GradeLevel.NO_LEVEL) {
        Image(
            painter = painterResource(ResourceIds.DrawableIds.img_profile_no_level),
            contentDescription = "",
            modifier = Modifier.size(40.dp)
        )
    } else {
        Box(
            modifier = Modifier.size(40.dp)
        ) {
            // The supporters flag comes from the grade, which resolveLevel set from
            // levelInfo.supporters, so the badge matches the grade shown on the right.
            ProfileView(profile = profileImage, level = levelInfo?.level, supporters = grade == GradeLevel.SUPPORTERS)
        }
    }
}

/**
 * Tapping anywhere in the box opens the mission page.
 */
@Composable
fun MyInfoBox(grade: GradeLevel, levelInfo: ResponseAuth.Level?, nickName: String, profileImage: String?, index: Int?) {

    // The outer padding comes first so the border and background are inset by the edge margin; the
    // inner padding comes after singleClickable so the tap area covers the padded content, and
    // heightIn keeps the box at least 73dp tall.
    Row(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            .fillMaxWidth()
            .heightIn(min = 73.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                1.dp,
                colorResource(ResourceIds.ColorIds.box_border),
                shape = RoundedCornerShape(12.dp)
            )
            .background(colorResource(ResourceIds.ColorIds.box_background))
            .singleClickable {
                // 나의 레벨
                openMissionPage(levelInfo, index = index)
            }
            .padding(start = 21.dp, end = 11.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        LeftImage(grade, levelInfo, profileImage)

        Spacer(modifier = Modifier.width(12.dp))

        // 정보
        RightContent(grade, levelInfo, nickName)
    }
}

/**
 * Entry point for the block: gathers values from the view model, resolves the grade, then lays out
 * title, level box and, when there are feeds, the pager.
 */
@Composable
fun CynodorComponent(item: ComponentData, viewModel: MainHomeViewModel) {

    // 로그인
    val isLogin = viewModel.isLoggedIn()

    // 이름
    val nickName = viewModel.getAccountKey()

    // 프로필 이미지
    val profileImage = viewModel.getSessionToken()

    // 레벨 정보
    val level = viewModel.getLoginInfo()

    // 레벨 설정
    val level2 = resolveLevel(isLogin, level)

    // 피드 정보
    val homeFeed = viewModel.getCynodorState().value
    // This is null until the cynodor state holds layout data.
    val feedData: List<CynodorFeedEntity.HomeLayoutData.HomeLayoutFeed>? = homeFeed?.data?.homeLayoutFeedList

    // The component's position on the home screen, passed to every click log in the block.
    val index = item.componentNode.index

    Column(
        modifier = Modifier
    ) {
        ComponentMarginSpacer(text = item.componentNode.label)

        Title(title = item.componentNode.titleData, index = index)

        Spacer(modifier = Modifier.height(12.dp))

        // 나의 레벨 정보
        MyInfoBox(level2, level, nickName, profileImage, index = index)

        // With a null or empty list, both the spacer and the pager are skipped, so the block ends
        // at the level box.
        if(!feedData.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            // 하나로그 피드
            UserFeedListComponent(feedData, index = index)
        }
    }
}
