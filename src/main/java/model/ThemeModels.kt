package model

import app.content.Content
import app.content.Item

/** A theme of the theme component: one content of the component (header, background, more link, groups). */
typealias Theme = Content

/** A cell of a theme's grid: an item of the theme's first category. */
typealias ThemeContent = Item
