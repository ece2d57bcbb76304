package app.web

/**
 * The web addresses (login, web home, ...) of the selected server, read as WebUrl.X.url.
 */
typealias WebUrl = app.serverconfig.ServerEnvironment
