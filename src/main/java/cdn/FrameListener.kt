package cdn

import server.ServerUrls

/**
 * Where the app's downloadable resources are served from: the backend's base URL and the folder of
 * the resources under it.
 */
class FrameListener private constructor() {

    class Config(@JvmField val baseUrl: String)

    /** The base URL without its trailing "/", so base + cdnPath + "/" + path names one file. */
    private val config = Config(ServerUrls.BASE_URL.removeSuffix("/"))

    /** The resources' folder under the base URL; empty while they sit at its root. */
    @JvmField
    var cdnPath: String = ""

    fun getConfig(): Config = config

    /** The download URL of a resource path such as "tutorials/a.mp4"; null for a null path. */
    fun resolveUrl(path: String?): String? {
        if (path == null) return null
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        return config.baseUrl + cdnPath + "/" + path.removePrefix("/")
    }

    companion object {
        private val INSTANCE = FrameListener()

        @JvmStatic
        fun getInstance(): FrameListener = INSTANCE
    }
}
