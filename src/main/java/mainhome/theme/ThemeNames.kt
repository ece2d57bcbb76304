package mainhome.theme

import app.content.Anchor
import app.content.Category
import app.content.Component
import app.content.Content
import app.content.DisplayInfoX
import app.content.DisplayInfoXX
import app.content.Item
import app.content.Media
import app.content.MediaX
import app.content.Options
import app.home2.MainHomeViewModel
import ui.model.ComponentData

// The names the theme component reads, over the fields of the component data it is handed.
/** One theme per content of the component. */
val ComponentData.themes: List<Content> get() = component.contents
/** The request to go back to the first theme (the component data's expanded flag, which a copy sets again). */
var ComponentData.needsPageReset: Boolean
    get() = expanded
    set(value) { expanded = value }
val ComponentData.sectionInfo: Component get() = component
/** The section's id and title for the section tracking. */
val Component.trackingData: Map<String, Any?> get() = mapOf("compId" to id, "title" to title?.content)
/** The component id, which the click tracking sends as compId. */
val Component.displayManufactureNumber: Int? get() = id

val Content.backgroundImage: MediaX get() = media
val Content.header: DisplayInfoXX get() = displayInfo
/** The theme's id, which the click tracking sends as themeId. */
val Content.contentPageSize: Int get() = id
val Content.contentGroups: List<Category> get() = categories
val Category.contents: List<Item> get() = items

val Item.link: Anchor? get() = anchor
val Item.videoInfo: Options? get() = options
/** Opens the native product list (moveToLink's isNativeMove), as the other home cells pass it. */
val Options.isVideo: Boolean get() = isFullMenu
val Item.image: Media? get() = media
val Media.imageUrl: String get() = url
val Item.description: DisplayInfoX? get() = displayInfo
val DisplayInfoX.subTitle: String? get() = subtitle

fun MainHomeViewModel.navigateToLink(link: Anchor?, isNativeMove: Boolean?) = moveToLink(link, isNativeMove)
