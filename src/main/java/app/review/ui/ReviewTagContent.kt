/*
 * Supplies the header text of a review card: a nickname line built from the view model's user id,
 * followed by the review title. Its composable adds both texts directly into a FlowRow scope
 * handed in by the caller, so the caller's FlowRow settings decide whether they stack or share a
 * line.
 */
package app.review.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.review4.AfterTravelInfoEntity
import app.home2.MainHomeViewModel
import app.util.AppTypography
import app.util.AppUtils
import common.extension.toSp

/**
 * Holds the view model and the review entry, and reads them only while rendering.
 */
@OptIn(ExperimentalLayoutApi::class)
class ReviewTagContent(private val vm: MainHomeViewModel, private val item: AfterTravelInfoEntity) {

    /**
     * apply runs the body with the given scope as receiver and returns that scope, so both Text
     * calls become children of the caller's FlowRow.
     */
    @Composable
    fun renderTags(scope: FlowRowScope) = scope.apply {

        // The user id from the view model is the format argument of the nickname string.
        val headerNickName = stringResource(R.string.review_header_nickname, vm.userId)
        Text(
            text = headerNickName,
            color = colorResource(R.color.text_point),
            fontSize = 17.toSp,
            fontFamily = AppTypography.regularFont(),
            lineHeight = 21.toSp
        )

        val headerMyReview = item.titleValue
        // The 4dp start padding separates the title from the nickname only when they share a row,
        // and is dropped on mobile where the two lines stack.
        Text(
            modifier = Modifier.padding(start = if (AppUtils.MOBILE_COMPOSE) 0.dp else 4.dp),
            text = headerMyReview,
            color = colorResource(R.color.text_primary),
            fontSize = 17.toSp,
            fontFamily = AppTypography.regularFont(),
            lineHeight = 21.toSp
        )
    }
}
