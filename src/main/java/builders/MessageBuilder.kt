package builders

/** Builds a message from parts; the builder it returns takes more parts. */
object MessageBuilder {
    @JvmStatic
    fun start(vararg parts: Any?): StringBuilder {
        val sb = StringBuilder()
        for (part in parts) {
            sb.append(part)
        }
        return sb
    }
}
