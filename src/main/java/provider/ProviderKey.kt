package provider

/** The provider another provider is made from. */
typealias ProviderKey = inject.Provider<Any?>
