package strings

/** Text joined from parts, as string templates build it. */
object Concat {
    /** The text followed by the number: ("% ", 5) gives "% 5". */
    @JvmStatic
    fun withInt(text: String, value: Int): String = text + value

    /** Appends each part to the builder and returns the whole text. */
    @JvmStatic
    fun append(sb: StringBuilder, vararg parts: Any?): String = PathStrings.build(sb, *parts)
}
