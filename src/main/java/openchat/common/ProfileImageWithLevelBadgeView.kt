/*
 * Shows a profile picture loaded asynchronously from a URL, clipped to a rounded square and
 * optionally clickable, with up to two overlays: a level badge centered over it and a check mark
 * in the bottom-end corner. The level is first mapped to a local drawable. The image request is
 * built from the URL and an optional cache key. A Box then stacks the picture and overlays in
 * declaration order, so later images draw on top.
 */
package openchat.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds.DrawableIds
import app.compose.extension.advancedClickable
import kotlinx.coroutines.Dispatchers

// 등급에 따라 다른 이미지를 표시한다.
@Composable
fun ProfileImageWithLevelBadgeView(
    profileUrl: String,
    level: Int?,
    size: Dp = 56.dp,
    cornerRadius: Dp = 20.dp,
    badgeSize: Dp = 20.dp,
    badgeOffsetY: Dp = 2.dp,
    cacheKey: String? = null,
    showCheck: Boolean? = false,
    onClick: (() -> Unit)? = null
) {
    val context = LocalContext.current

    // 등급별 배지 drawable
    val levelBadgeLocalResId = when (level) {
        1 -> DrawableIds.levelBadge1
        2 -> DrawableIds.levelBadge2
        3 -> DrawableIds.levelBadge3
        4 -> DrawableIds.levelBadge4
        5 -> DrawableIds.levelBadge5
        6 -> DrawableIds.levelBadge6
        // Levels 1 to 6 and 99 have badges; null or any other value falls to else, and no badge is
        // drawn.
        99 -> DrawableIds.levelBadge99
        else -> null
    }

    // Placeholder and error use one drawable, so a loading URL and a failed one look the same.
    val imageRequest = ImageRequest.Builder(context)
        .data(profileUrl)
        .placeholder(DrawableIds.profilePlaceholder)
        .error(DrawableIds.profilePlaceholder)
        .dispatcher(Dispatchers.IO)
        .apply {
            // Only a non-null cacheKey replaces Coil's default memory cache key for this request.
            if (cacheKey != null) {
                memoryCacheKey(cacheKey)
            }
        }

    Box(
        contentAlignment = Alignment.Center
    ) {
        // The clip makes the crop-scaled picture follow the rounded corners, and the click area
        // matches the clipped size.
        AsyncImage(
            model = imageRequest.build(),
            contentDescription = "",
            modifier = Modifier
                .size(size)
                .clip(RoundedCornerShape(cornerRadius))
                .then(
                    if (onClick != null) {
                        // remember(onClick) keeps one wrapping lambda until onClick changes, so
                        // recompositions pass the same callback instance.
                        Modifier.advancedClickable(onClick = remember(onClick) { { onClick() } })
                    } else {
                        // Without onClick the picture gets no click handling.
                        Modifier
                    }
                ),
            contentScale = ContentScale.Crop
        )

        // 배지(등급 아이콘)
        levelBadgeLocalResId?.let { resId ->
            Image(
                painter = painterResource(id = resId),
                contentDescription = "",
                modifier = Modifier
                    .size(badgeSize)
                    .padding(vertical = badgeOffsetY),
            )
        }

        // 체크 배지
        if (showCheck == true) {
            // Padding comes before size, so the 16 dp check sits 4 dp in from the end edge and
            // badgeOffsetY (2 dp by default) up from the bottom.
            Image(
                painter = painterResource(id = DrawableIds.checkBadge),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = 4.dp, vertical = badgeOffsetY)
                    .size(16.dp)
            )
        }
    }
}
