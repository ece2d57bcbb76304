/*
 * Renders a short-form section of the home screen from the view model's data state for one
 * component. The section skips itself when that state is empty or an error. Otherwise it shows a
 * header and then either a looping loading animation or the data list. Each layout pass measures
 * the section's window position into a boolean state that the list receives along with autoplay.
 * Clicks on the header and on list items both go through the same tracking call, keyed by the
 * component id.
 */
package shortform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.crm.MainCrmUseCase
import app.shimmer.ComponentMarginSpacer
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.home2.MainHomeViewModel
import ui.model.ComponentData
import ui.model.DataState

@Composable
fun DefaultTypeShortFormComponent(
    item: ComponentData,
    vm: MainHomeViewModel
) {
    // Looked up by component id, so a missing entry gives null, which passes the early return and
    // still renders the header.
    val dataState = vm.tabBannerStates[item.component.id]
    if (dataState?.isEmptyOrError() == true) return

    val isTransparent = remember { mutableStateOf(false) }
    // Options of the first category item, or null when there is none, shared by the header and the
    // list.
    val placeOptions = item.component.getCategoryItems()?.firstOrNull()?.options
    val componentId = item.component.id

    ComponentMarginSpacer(item.component.margin).let {
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .onGloballyPositioned { coordinates ->
                    val bound = coordinates.boundsInWindow()
                    val height = coordinates.size.height
                    // True when the top edge lies at least one component height below the window
                    // top and the clipped bounds still have height. For example, top 900 with
                    // height 300 gives 600 >= 0 and true, while top 100 gives -200 and false.
                    isTransparent.value = (bound.top - height) >= 0f && bound.bottom > bound.top
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ShortFormHeader(item = item, placeOption = placeOptions) {
                // The header click is logged with no index, an empty short id and a fixed title,
                // which sets it apart from item clicks.
                MainCrmUseCase.trackShortsClick(
                    index = null,
                    shortId = "",
                    shortTitle = "전체보기",
                    compId = componentId,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Uninitialized and Loading both show the animation, and any other state, including
            // null, shows nothing below the spacer. Item positions start at zero, so the first
            // item is logged with index 1.
            when(dataState) {
                is DataState.Uninitialized, is DataState.Loading -> Loading()
                is DataState.Success -> ShortFormDataView(
                    data = dataState.data,
                    isInScreen = isTransparent,
                    vm = vm,
                    model = placeOptions,
                    count = componentId,
                    autoPlay = true
                ) { position, id, title ->
                    MainCrmUseCase.trackShortsClick(
                        index = position + 1,
                        shortId = id,
                        shortTitle = title,
                        compId = componentId,
                    )
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun Loading() {
    val url = "https://cdn.example/usr/static/json/mobile/load/normal_loading.json"
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(url))

    // Gives the loading state a fixed 314dp white area with a 48dp animation centered in it that
    // loops forever.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(314.dp)
            .background(color = Color.White),
        contentAlignment = Alignment.Center
    ) {
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(48.dp),
            iterations = com.airbnb.lottie.compose.LottieConstants.IterateForever,
        )
    }
}
