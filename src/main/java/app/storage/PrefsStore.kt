/*
 * Holds typed key-value settings in one in-memory HashMap created on first use; getters cast the
 * stored value to the requested type, and putters drop null values so the map never holds null.
 */
package app.storage

open class PrefsStore {

    val map:HashMap<String, Any> by lazy {
        HashMap()
    }

    /**
     * Returns the backing map itself, so callers see later puts and removes.
     */
    fun getAll(): Map<String, Any> {
        return map
    }

    fun getBooleanOrNull(key: String): Boolean? {
        // A key holding another type, such as an Int read here, throws ClassCastException instead
        // of returning null.
        return map.get(key) as Boolean?
    }

    fun getBooleanOrDefault(key: String, default: Boolean): Boolean {
        // The default applies only when the key is absent; a value of another type still throws.
        return map.get(key) as Boolean? ?: default
    }

    fun getIntOrDefault(key: String, default: Int): Int {
        return map.get(key) as Int? ?: default
    }

    fun getIntOrNull(key: String): Int? {
        return map.get(key) as Int?
    }

    fun getLongOrDefault(key: String, default: Long): Long {
        return map.get(key) as Long? ?: default
    }

    fun getLongOrNull(key: String): Long? {
        return map.get(key) as Long?
    }

    fun getAny(key: String): Any? {
        return map.get(key)
    }

    fun getString(key: String): String? {
        return map.get(key) as String?
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        return map.get(key) as String? ?: defaultValue
    }

    /**
     * Incoming entries replace existing ones with the same key; a null argument does nothing.
     */
    fun putAll(map: Map<String, Any>?) {
        if (map != null) {
            this.map.putAll(map)
        }
    }

    /**
     * A null value leaves any existing entry untouched; only remove deletes a key.
     */
    fun putBoolean(key: String, value: Boolean?) {
        if (value != null) {
            map.set(key, value)
        }
    }

    fun putInt(key: String, value: Int?) {
        if (value != null) {
            map.set(key, value)
        }
    }

    fun putLong(key: String, value: Long?) {
        if (value != null) {
            map.set(key, value)
        }
    }

    fun putAny(key: String, value: Any?) {
        if (value != null) {
            map.set(key, value)
        }
    }

    fun putString(key: String, value: String?) {
        if (value != null) {
            map.set(key, value)
        }
    }

    fun remove(key: String) {
        map.remove(key)
    }
}
