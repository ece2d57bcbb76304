package app.draravex

import Kc.c_2
import java.util.ArrayList

/**
 * liveData is typed as the mutable ArrayList, so anyone holding it can change the list in place.
 */
data class DraraVexEntity(
    @c_2("data") val liveData: ArrayList<DraraVexData>,
    @c_2("logKey") val logKey: String,
)
