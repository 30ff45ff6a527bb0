/*
 * Serializable build settings in which every field is optional and defaults to null when absent
 * from the input.
 */
package fleet.docker.frontend.devcontainers.vscode

import kotlinx.serialization.Serializable

@Serializable
private data class Build(
  val dockerfile: String? = null,
  val context: String? = null,
  val target: String? = null,
  val args: Map<String, String>? = null,
)
