/*
 * When run, passes one key and value to the held object's put method.
 */
package app.home2

import Q0.C_2

class PutOnMainCoroutine(val map: C_2, val key: Any, val value: Any) {
    fun run(){
        map.put(key, value)
    }
}
