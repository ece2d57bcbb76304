package app.content

/** The more link's label. */
val More.text: String? get() = title

/** The more link's target. */
val More.link: Anchor get() = anchor
