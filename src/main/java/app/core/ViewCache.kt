package app.core

import android.os.Bundle

/**
 * Values a screen keeps for itself, in a bundle that outlives its views.
 */
class ViewCache(private val values: Bundle) {

    fun store(value: String, key: String) {
        values.putString(key, value)
    }
}
