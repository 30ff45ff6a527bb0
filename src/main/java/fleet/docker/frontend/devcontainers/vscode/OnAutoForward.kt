package fleet.docker.frontend.devcontainers.vscode

import kotlinx.serialization.Serializable

/** What happens when a port is forwarded automatically, named as devcontainer.json spells it. */
@Serializable
enum class OnAutoForward { notify, openBrowser, openBrowserOnce, openPreview, silent, ignore }
