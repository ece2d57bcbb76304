package compose.main

import app.content.More

/** The see-more button's names for a [More]: its link (the more item itself) and that link's title. */
val More.anchorValue: More get() = this
val More.titleValue: String get() = title ?: ""
