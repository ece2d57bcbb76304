package shortform

import app.content.Component
import app.content.Item
import app.content.Options
import app.crm.MainCrmUseCase
import app.shortform2.ShortFormItem
import app.shortform2.ThemeTypeShortFormEntity.Theme
import event2.HanaEvent
import shortform2.TitleType

// The theme short-form component's names for the fields of ThemeTypeShortFormEntity.Theme.

/** The title drawn over the theme image. */
val Theme.headline: Theme.ThemeTitle? get() = title

val Theme.ThemeTitle.color: String? get() = fontColor

val Theme.ThemeMore.text: String? get() = buttonName

val Theme.ThemeMore.color: String? get() = fontColor

val Theme.imageUrl: String? get() = bgImages

/** How the headline is drawn ([TitleType]: text or background). */
val Theme.displayType: String get() = titleType

val Theme.shortForms: List<ShortFormItem> get() = items

/** Same as TitleType.fromType. */
fun TitleType.Companion.from(type: String?): TitleType = fromType(type)

// The component's content: the items of its first category, whose options hold the bottom more button.

fun Component.contentItems(): List<Item>? = getCategoryItems()

val Item.content: Options? get() = options

val Options.moreButton: Options.ListBottomMoreButton? get() = listBottomMoreButton

val Options.ListBottomMoreButton.target: String? get() = targetType

/** Opens [url] (HanaEvent.moveToUrl). */
fun HanaEvent.Companion.navigate(url: String) = moveToUrl(url)

/** Same as trackShortsThemeClick: a theme short-form component event with these parameters. */
fun MainCrmUseCase.trackEvent(params: Map<String, Any?>) = trackShortsThemeClick(params)
