/*
 * Serializable location naming a container's filesystem view by the container's UID.
 */
package fleet.docker.frontend.containers.fsview

import fleet.util.UID
import kotlinx.serialization.Serializable

@Serializable
data class ContainerFsViewLocation(
  val containerUid: UID
)
