package popup

import kotlinx.serialization.Serializable

// The layout options of a popup creative (ads.Layout2). No code reads their values yet; a value
// the app does not know decodes as null (JsonHolder.coerceInputValues).

@Serializable
enum class PopupPosition

@Serializable
enum class CornerStyle

@Serializable
enum class ButtonStyle

@Serializable
enum class ButtonPosition

@Serializable
enum class IndicatorPosition
