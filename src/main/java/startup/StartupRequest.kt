package startup

/**
 * What MainActivity hands to its start-up steps (helpers/CollectorAdapter.kt case 0), which hand it
 * back to MainActivity.completeStartup. The tree names no field of it.
 */
class StartupRequest
