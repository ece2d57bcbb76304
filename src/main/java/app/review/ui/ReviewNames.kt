/*
 * Each name here is a computed getter or a forwarding function, so it reads the underlying field
 * or calls through on every access. DotIndicator only renames its arguments for LazyDotRow.
 */
package app.review.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.content.Component
import app.content.Margin
import app.home2.MainHomeViewModel
import app.refresh.LazyDotRow
import app.review4.AfterTravelInfoEntity
import app.review4.ButtonItemEntity
import app.review4.ReviewDataEntity
import app.review4.ReviewEntity
import review.model.ReviewButtonType
import ui.model.ComponentData

// The names the home review card reads, over the fields its classes declare.
val ReviewEntity.dataValue: ReviewDataEntity? get() = data
val ReviewDataEntity.afterTravelListValue: List<AfterTravelInfoEntity>? get() = afterTravelList
val AfterTravelInfoEntity.productNameValue: String get() = productName
val AfterTravelInfoEntity.startDateValue: String get() = startDate
val AfterTravelInfoEntity.endDateValue: String get() = endDate
val AfterTravelInfoEntity.titleValue: String get() = title
val AfterTravelInfoEntity.buttons: List<ButtonItemEntity> get() = buttonList
val ButtonItemEntity.buttonTypeValue: String get() = buttonType
val ButtonItemEntity.buttonUrlValue: String get() = buttonURL
/**
 * Calls getUserId on each read, so the value follows the view model instead of being captured
 * once.
 */
val MainHomeViewModel.userId: String get() = getUserId()
val ComponentData.componentNode: Component get() = component
fun Component.label(): Margin? = margin

/**
 * The lookup is left to findByType; the nullable input and the nullable result pass through
 * unchanged.
 */
fun ReviewButtonType.Companion.fromValue(value: String?): ReviewButtonType? = findByType(value)

/**
 * The named argument data cannot match this extension's own parameter, component, so the call
 * resolves to the view model's removeComponent and does not recurse.
 */
fun MainHomeViewModel.removeComponent(component: ComponentData) = removeComponent(data = component)

/** Page dots: [currentPage] of [pageCount] in [activeColor], the others in [inactiveColor]. */
@Composable
fun DotIndicator(pageCount: Int, currentPage: Int, modifier: Modifier = Modifier, activeColor: Color, inactiveColor: Color) =
    LazyDotRow(count = pageCount, selectedIndex = currentPage, modifier = modifier, dotColor = activeColor, baseColor = inactiveColor)
