package common

import app.util.AppTypography

/** The app's font families under the name the personalised product list uses. */
typealias FontManager = AppTypography
