package fleet.docker.frontend.devcontainers.vscode

import kotlinx.serialization.Serializable

/** A forwarded port's protocol, named as devcontainer.json spells it. */
@Serializable
enum class Protocol { http, https }
