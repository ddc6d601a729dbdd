package app.core

class KeyedRecord(val source: String?) {

    @Suppress("CanBeVal")
    private val fields = HashMap<String, String>(30)

    init {
        source?.let {
            it.split("\n").forEach {
                // Each line is a three-character key followed by its value. Lines shorter than
                // four characters are skipped, and a repeated key keeps its last value.
                if (it.length>=4) fields[it.substring(0, 3)] = it.substring(3)
            }
        }
    }

    val primaryId get() = (fields["DAI"]?:"").trim()
    val category get() = ((fields["DAC"]?:fields["DCT"])?:rawList?.split(", ")?.first()?:"").trim()
    val rawList get() = fields["DAA"]
    val secondaryId get() = (fields["DCS"]?:rawList?.split(", ")?.last()?:"").trim()
    val upperCaseCode get() = (fields["DAJ"]?.toUpperCase()?:"").trim()
    val dagCode get() = (fields["DAG"]?:"").trim()
    val dahCode get() = (fields["DAH"]?:"").trim()
    // A nine-digit code with an all-zero extension is cut to its first five digits
    val zipCode get() = (fields["DAK"]?:"").trim().let {if (it.length == 9 && it.endsWith("0000")) it.substring(0,5) else it }

}
