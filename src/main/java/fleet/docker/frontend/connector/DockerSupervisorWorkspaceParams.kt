package fleet.docker.frontend.connector

import fleet.api.WorkspaceId

import kotlinx.serialization.Serializable

/** What a workspace launch hands on to the workspace in the container. */
@Serializable
internal data class DockerSupervisorWorkspaceParams(
  val workspaceId: WorkspaceId,
  val selectedImages: List<String>,
  val defaultRunConfigurationProjectPath: String?,
)
