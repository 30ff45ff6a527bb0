/*
 * Runs one Docker host for the supervisor framework: it reads the host parameters once, connects
 * to the container inside a child coroutine scope, and turns each outcome into a report and, for
 * errors, a failure. Cancellation is logged, reported as CANCEL and rethrown. Downloading errors
 * log and fail with their user-visible text. Any other throwable is reported as an unknown error.
 * Host ids and parameters are encoded with the serializers declared here.
 */
package fleet.docker.frontend.connector

import fleet.common.download.DownloadingException
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.Query
import fleet.kernel.rete.first
import fleet.supervisor.api.ShipHostSupervisor
import fleet.supervisor.api.ShipsHost
import fleet.supervisor.api.SuperviseHostScope
import fleet.supervisor.api.SupervisorKey

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

internal class DockerShipHostSupervisor(
  internal val pluginScope: PluginScope
) : ShipHostSupervisor<String, DockerSupervisorHostParams, DockerSupervisorWorkspaceParams> {
  override val key: SupervisorKey = dockerSupervisorKey

  override val hostIdSerializer: KSerializer<String> = String.serializer()

  override val hostParamsSerializer: KSerializer<DockerSupervisorHostParams> =
    DockerSupervisorHostParams.serializer()
  override val shipParamsSerializer: KSerializer<DockerSupervisorWorkspaceParams > =
          DockerSupervisorWorkspaceParams.serializer()
  override val disconnectAfterLastShip: Boolean = true

  override suspend fun SuperviseHostScope.supervise(hostId: String,
                                                    hostParams: Query<DockerSupervisorHostParams>,
                                                    hostShips: suspend CoroutineScope.(ShipsHost<DockerSupervisorWorkspaceParams>) -> Unit) {
    // Only the first value of the query is taken, so later changes to the host parameters are not
    // seen by this connection.
    val myHostParams = hostParams.first()
    try {
      connectToDockerContainer(hostId, myHostParams, hostShips)
    }
    catch (e: CancellationException) {
      // Rethrown below after reporting, so cancellation still reaches the caller instead of
      // turning into a failure.
      DockerSupervisor.log.info(e.stackTraceToString())
      reportDockerOpened(
        wasSshUsed = myHostParams.sshConnectionSettings != null,
        status = DockerSupervisorReports.DockerSupervisorStatus.CANCEL,
      )
      throw e
    }
    catch (e: DownloadingException) {
      DockerSupervisor.log.error(e.uiVisibleError)
        reportDockerOpened(
          wasSshUsed = myHostParams.sshConnectionSettings != null,
          status = DockerSupervisorReports.DockerSupervisorStatus.DOWNLOADING_ERROR,
        )
        fail(e.uiVisibleError)
    }
    catch (e: Throwable) {
      DockerSupervisor.log.error(e)
      reportDockerOpened(
        wasSshUsed = myHostParams.sshConnectionSettings != null,
        status = DockerSupervisorReports.DockerSupervisorStatus.UNKNOWN_ERROR,
      )
      fail("Unknown error", e.message)
    }
  }

  private suspend fun connectToDockerContainer(containerId: String,
                                               hostParams: DockerSupervisorHostParams,
                                               hostShips: suspend  CoroutineScope.(ShipsHost<DockerSupervisorWorkspaceParams>) -> Unit) {
    // coroutineScope waits for every child started by the connection, so their failures surface
    // here and reach the catch blocks in supervise.
    coroutineScope {
      connectToDockerContainerScope(hostParams, containerId, this@DockerShipHostSupervisor, hostShips)
    }
  }
}
