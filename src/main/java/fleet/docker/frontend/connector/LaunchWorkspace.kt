package fleet.docker.frontend.connector

import fleet.api.WorkspaceId
import fleet.dock.api.ShipHandle
import fleet.dock.api.ShipScope
import fleet.docker.frontend.ssh.selectedConnection

import kotlinx.coroutines.Deferred

internal data class OpenDockerContainerRequest(
  val containerId: String,
  val shutdownAction: ShutdownAction,
  val selectedImages: List<String>,
  val parent: WorkspaceId?,
  val workspaceId: WorkspaceId,
  val defaultRunConfigurationProjectPath: String?,
)

/**
 * Asks the host to launch the workspace on the container, over the connection selected in the SSH
 * dialog when there is one. Completes with null when the supervisor failed.
 */
internal fun launchWorkspace(request: OpenDockerContainerRequest, shipScope: ShipScope): Deferred<ShipHandle?> =
  shipScope.launchShip(
    dockerSupervisorKey,
    request.containerId,
    DockerSupervisorHostParams(request.shutdownAction, selectedConnection.read()),
    DockerSupervisorWorkspaceParams(request.workspaceId, request.selectedImages, request.defaultRunConfigurationProjectPath),
    request.workspaceId,
  )
