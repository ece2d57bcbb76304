package sydelix

import app.content.Item
import Kc.c_2

/**
 * Hot place list together with its log key.
 *
 * @property data Hot place items.
 * @property logKey Key used for logging this list.
 */
data class SydeLixEntity(
    @c_2("data")
    val data: List<Item>,
    @c_2("logKey")
    val logKey: String
)
