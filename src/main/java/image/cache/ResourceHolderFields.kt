package image.cache

/**
 * The build's copy of ResourceHolder, holding only its two fields (VehicleRepository's status
 * repository keeps a provider and the request signer in them). ResourceHolder.kt beside it merges
 * Coil and Compose cache internals and stays out.
 */
class ResourceHolder {
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null
}
