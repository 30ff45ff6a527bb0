package fleet.docker.frontend.connector

/** What to do with the container when its workspace closes. */
internal enum class ShutdownAction { NONE }
