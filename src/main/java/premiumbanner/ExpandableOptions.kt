package premiumbanner

import kotlinx.serialization.Serializable

// The expandable (premium banner) options of a creative's layout (ads.Layout2). Only the values
// the app's code tests for are listed; any other value decodes as null (JsonHolder.coerceInputValues).

@Serializable
enum class ExpandableType {
    HORIZONTAL,
}

@Serializable
enum class ExpandableLayout {
    LAYOUT_1,
    LAYOUT_3,
}

@Serializable
enum class ExpandableDisplayMethod

@Serializable
enum class ExpandablePosition
