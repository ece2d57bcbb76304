package app.content

/** A link (anchor) with its title, under the name the see-more button callers use. */
typealias MoreLink = More
