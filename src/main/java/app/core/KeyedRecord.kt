/*
 * Parses newline-separated lines whose first three characters are a field code and whose rest is
 * the value, then exposes trimmed fields, giving empty strings for missing ones.
 */
package app.core

class KeyedRecord(val source: String?) {

    @Suppress("CanBeVal")
    private val fields = HashMap<String, String>(30)

    init {
        source?.let {
            it.split("\n").forEach {
                // Lines shorter than four characters are dropped, and a repeated code keeps its
                // last value.
                if (it.length>=4) fields[it.substring(0, 3)] = it.substring(3)
            }
        }
    }

    val city get() = (fields["DAI"]?:"").trim()
    /**
     * Without a first-name field, the part of the full name before the first ", " is used;
     * lastName takes the part after the last one.
     */
    val firstName get() = ((fields["DAC"]?:fields["DCT"])?:fullName?.split(", ")?.first()?:"").trim()
    val fullName get() = fields["DAA"]
    val lastName get() = (fields["DCS"]?:fullName?.split(", ")?.last()?:"").trim()
    val state get() = (fields["DAJ"]?.toUpperCase()?:"").trim()
    val addressLine1 get() = (fields["DAG"]?:"").trim()
    val addressLine2 get() = (fields["DAH"]?:"").trim()
    // A nine-digit code with an all-zero extension is cut to its first five digits
    val zipCode get() = (fields["DAK"]?:"").trim().let {if (it.length == 9 && it.endsWith("0000")) it.substring(0,5) else it }

}
