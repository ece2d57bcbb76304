package events

import app.compose.extension.HorizontalNestedScrollConnection

/** Nested scrolling for a horizontal row inside the vertical home list. */
typealias RowNestedScrollConnection = HorizontalNestedScrollConnection
