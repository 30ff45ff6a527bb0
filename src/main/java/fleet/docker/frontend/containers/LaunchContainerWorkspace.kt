/*
 * Opens a workspace attached to an existing Docker container: it builds an open request for the
 * container's id and hands it to launchWorkspace with the ship scope taken from the current
 * coroutine context.
 */
package fleet.docker.frontend.containers

import fleet.api.WorkspaceId
import fleet.dock.api.ShipHandle
import fleet.dock.api.ShipScope
import fleet.docker.common.DockerContainer
import fleet.docker.frontend.connector.OpenDockerContainerRequest
import fleet.docker.frontend.connector.ShutdownAction
import fleet.docker.frontend.connector.launchWorkspace
import fleet.util.UID
import kotlinx.coroutines.Deferred

internal suspend fun launchContainerWorkspace(container: DockerContainer): Deferred<ShipHandle?> {
  // Each call generates a new random workspace id and passes no selected images, no parent and no
  // run-configuration path.
  return launchWorkspace(OpenDockerContainerRequest(
    container.id,
    ShutdownAction.NONE,
    selectedImages = emptyList(),
    parent = null,
    workspaceId = WorkspaceId(UID.random()),
    defaultRunConfigurationProjectPath = null,
  ), ShipScope.fromContext())
}
