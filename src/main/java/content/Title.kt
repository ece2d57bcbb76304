package content

/** A home component's title. */
typealias Title = app.content.Title
