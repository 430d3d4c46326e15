package provider

/** Supplies a value on each get(). */
typealias Provider = inject.Provider<Any?>
