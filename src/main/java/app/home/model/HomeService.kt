package app.home.model

/**
 * A home service entry: an icon resource id and a display name.
 */
data class HomeService(
    val res: Int,
    val name: String
)
