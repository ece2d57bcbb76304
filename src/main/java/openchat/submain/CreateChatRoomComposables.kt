/*
 * Holds two card content lambdas, general and location, that build the same layout and differ only
 * in their drawable, string and Lottie asset ids. Each one stacks children in a full-width Box in
 * declaration order: a background image, a foreground image, a looping Lottie animation at the top
 * end, then a title and a description at the bottom start. Box draws later children above earlier
 * ones, so the animation and texts sit over both images. Any layout change to one card has to be
 * repeated in the other to keep them matching.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds
import common.extension.toSp

/**
 * 채팅방 생성 컴포넌트에서 사용하는 Composable 람다 모음
 */
internal object CreateChatRoomComposables {


    /**
     * general 채팅방 생성 카드 컨텐츠
     */
    internal val cardGeneralLambda:
            @Composable ColumnScope.() -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // This image has no align modifier, so it is centered by the Box's contentAlignment.
            // FillHeight keeps its aspect ratio while matching the available height, and as the
            // first child it is drawn beneath everything else.
            Image(
                painter = painterResource(id = DrawableIds.generalCardBackground),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillHeight
            )

            // FillBounds stretches the foreground on both axes to its bounds without keeping the
            // aspect ratio, so it covers the same area as the background under it.
            Image(
                painter = painterResource(id = DrawableIds.generalCardForeground),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )

            // The asset file is parsed off the composition, and the delegated value stays null
            // until loading finishes, so the animation area stays empty at first.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.Asset("general_main_screen.json")
            )

            // Padding comes before the size modifiers, so the 66dp square sits inside a 16dp top
            // and end inset and takes up 82x82dp from the corner. IterateForever loops it while
            // the card is shown.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .width(66.dp)
                    .height(66.dp)
                    .align(Alignment.TopEnd),
                iterations = LottieConstants.IterateForever
            )

            // Title and description are placed on their own rather than in a Column: the title's
            // bottom edge sits at 60.5dp, leaving a 40.5dp band above the description's 20dp
            // inset. If the description wraps into more lines than fit in that band, the title
            // does not move and the texts overlap.
            Text(
                text = stringResource(id = StringIds.generalCardTitle),
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 60.5.dp)
                    .align(Alignment.BottomStart),
                color = colorResource(id = ColorIds.cardTitle),
                fontSize = 19.toSp,
                fontFamily = AppTypography.titleFont,
                lineHeight = 23.toSp,
                letterSpacing = (-0.38).toSp
            )

            // Letter spacing follows the title's rule of -0.02 × font size: 13sp gives -0.26sp,
            // just as 19sp gives -0.38sp.
            Text(
                text = stringResource(id = StringIds.generalCardDescription),
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 20.dp)
                    .align(Alignment.BottomStart),
                color = colorResource(id = ColorIds.cardDescription),
                fontSize = 13.toSp,
                fontFamily = AppTypography.descriptionFont,
                lineHeight = 17.toSp,
                letterSpacing = (-0.26).toSp
            )
        }
    }

    /**
     * location 채팅방 생성 카드 컨텐츠
     */
    internal val cardLocationLambda:
            @Composable ColumnScope.() -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Same stack and scaling as the general card's background, using the location
            // drawable.
            Image(
                painter = painterResource(id = DrawableIds.locationCardBackground),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillHeight
            )

            // Stretched with FillBounds like the general foreground, so both cards fill the same
            // bounds.
            Image(
                painter = painterResource(id = DrawableIds.locationCardForeground),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds
            )

            // Only the asset name differs from the general card. If no asset with this name can be
            // loaded, the composition stays null and the corner animation stays empty.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.Asset("location_main_screen.json")
            )

            // Size, inset and looping match the general card, so the animations line up when the
            // cards are shown together.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .width(66.dp)
                    .height(66.dp)
                    .align(Alignment.TopEnd),
                iterations = LottieConstants.IterateForever
            )

            // Uses the same 60.5dp bottom inset as the general title, so both cards keep the same
            // 40.5dp band for their descriptions.
            Text(
                text = stringResource(id = StringIds.locationCardTitle),
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 60.5.dp)
                    .align(Alignment.BottomStart),
                color = colorResource(id = ColorIds.cardTitle),
                fontSize = 19.toSp,
                fontFamily = AppTypography.titleFont,
                lineHeight = 23.toSp,
                letterSpacing = (-0.38).toSp
            )

            // The location description shares the general card's padding and style, so a longer
            // translated text here can overlap its title in the same way.
            Text(
                text = stringResource(id = StringIds.locationCardDescription),
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 20.dp)
                    .align(Alignment.BottomStart),
                color = colorResource(id = ColorIds.cardDescription),
                fontSize = 13.toSp,
                fontFamily = AppTypography.descriptionFont,
                lineHeight = 17.toSp,
                letterSpacing = (-0.26).toSp
            )
        }
    }

}
