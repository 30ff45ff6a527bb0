/*
 * Holds serializable settings for one port, where any field missing from the input keeps its
 * default.
 */
package fleet.docker.frontend.devcontainers.vscode

import kotlinx.serialization.Serializable

/**
 * A missing onAutoForward becomes notify, while the other missing fields stay null.
 */
@Serializable
data class PortAttribute(
  val label: String? = null,
  val protocol: Protocol? = null,
  val onAutoForward: OnAutoForward = OnAutoForward.notify,
  val requireLocalPort: Boolean? = null,
  val elevateIfNeeded: Boolean? = null,
)
