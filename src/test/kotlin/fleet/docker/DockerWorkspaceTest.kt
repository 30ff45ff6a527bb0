/*
 * Tests opening container workspaces through the loaded plug-in, both on this machine and over a
 * saved SSH connection, and checks the supervisor's log reports for a failed and a cancelled open.
 */
package fleet.docker

import fleet.docker.TestHost.container
import fleet.docker.TestHost.key
import fleet.docker.TestHost.openDialog
import fleet.docker.TestHost.port
import fleet.docker.TestHost.submit
import fleet.docker.TestHost.user
import fleet.docker.frontend.DockerPlugin
import fleet.docker.frontend.connector.DockerShipHostSupervisor
import fleet.docker.frontend.connector.DockerSupervisorHostParams
import fleet.docker.frontend.connector.ShutdownAction
import fleet.docker.frontend.ssh.selectedConnection
import fleet.dock.api.ShipHandle
import fleet.kernel.plugins.LoadedPlugin
import fleet.supervisor.api.superviseHost
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class DockerWorkspaceTest {
  private val host = LoadedPlugin(DockerPlugin())
  /**
   * Messages from the supervisor's logger, gathered by the handler added in init.
   */
  private val reports = mutableListOf<String>()

  init {
    Logger.getLogger("fleet.docker.supervisor").addHandler(object : Handler() {
      override fun publish(record: LogRecord) { reports += record.message }
      override fun flush() {}
      override fun close() {}
    })
  }

  /**
   * Runs the open action and gives its handle, or null when the launch failed.
   */
  private fun open(containerId: String) = runBlocking { host.run(DockerPlugin.OPEN_CONTAINER, containerId) as ShipHandle? }

  @Test
  fun `workspaces open in their own containers on this machine`() {
    // The selected connection is a plug-in-wide cell that outlives a test, so clearing it keeps an
    // earlier SSH test from sending this launch over SSH.
    selectedConnection.value = null
    val first = open(container("first").name)!!
    val second = open(container("second").name)!!
    // hostId is the container's name and output its directory from TestHost.container, so each
    // workspace ran in the container it named.
    assertEquals(listOf("first", container("first").path), listOf(first.hostId, first.output))
    assertEquals(container("second").path, second.output)
    assertNotEquals(first.workspaceId, second.workspaceId)
  }

  @Test
  fun `a workspace opens over the saved SSH connection`() {
    openDialog(host)
    // Connect saves these settings as the selected connection, which launchWorkspace reads, so the
    // next open goes over SSH to the local sshd.
    host.submit("Host" to "127.0.0.1", "Port" to port, "Username" to user, "Private key file" to key, button = "Connect")
    assertEquals(container("remote").path, open(container("remote").name)?.output)
  }

  @Test
  fun `an unknown container fails with docker's message`() {
    selectedConnection.value = null
    assertNull(open("unknown"))
    // The failure carries docker's trimmed stderr, which the probe in
    // connectToDockerContainerScope raised.
    assertEquals("Unknown error" to "Error response from daemon: No such container: unknown", host.ships.failures.single())
    assertContains(reports, "Docker opened: status=UNKNOWN_ERROR, sshUsed=false")
  }

  @Test
  fun `a cancelled supervision is reported and rethrown`() = runBlocking {
    val supervisor = DockerShipHostSupervisor(host.scope)
    val params = DockerSupervisorHostParams(ShutdownAction.NONE, null)
    // The block never returns, so only the two-second timeout ends supervision; the supervisor
    // must log CANCEL and still let the TimeoutCancellationException through.
    val result = runCatching { withTimeout(2000) { supervisor.superviseHost(container("idle").name, params) { awaitCancellation() } } }
    assertIs<TimeoutCancellationException>(result.exceptionOrNull())
    assertContains(reports, "Docker opened: status=CANCEL, sshUsed=false")
  }
}
