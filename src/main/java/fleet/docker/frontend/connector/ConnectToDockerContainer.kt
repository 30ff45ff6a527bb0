package fleet.docker.frontend.connector

import fleet.api.OS
import fleet.api.Pty
import fleet.api.exec.Exec
import fleet.api.exec.Process
import fleet.api.exec.process
import fleet.api.exec.waitOutput
import fleet.api.isSuccess
import fleet.common.topology.Host
import fleet.common.topology.localHost
import fleet.docker.frontend.ssh.SshExecutor
import fleet.supervisor.api.ShipsHost

import kotlinx.coroutines.CoroutineScope

/**
 * Makes the container a host for workspaces: its commands run as `docker exec -i <containerId> ...`,
 * over SSH when the params name a connection and on this machine otherwise. Fails with docker's
 * message when the container can't be reached.
 */
internal suspend fun CoroutineScope.connectToDockerContainerScope(
  hostParams: DockerSupervisorHostParams,
  containerId: String,
  supervisor: DockerShipHostSupervisor,
  hostShips: suspend CoroutineScope.(ShipsHost<DockerSupervisorWorkspaceParams>) -> Unit,
) {
  val sshExecutor = hostParams.sshConnectionSettings?.let { SshExecutor(localHost, it, supervisor.pluginScope, window = null) }
  val container = Host(object : Exec {
    override suspend fun <T> run(executable: String, arguments: List<String>, pty: Pty?, use: suspend CoroutineScope.(Process) -> T): T {
      val dockerArguments = listOf("exec", "-i", containerId, executable) + arguments
      if (sshExecutor != null) return sshExecutor.execCommand("docker", dockerArguments, pty, use)
      return process(localHost.exec, "docker") {
        args(dockerArguments)
        pty(pty)
      }.use(use)
    }
  }, OS.Unix)
  val probe = process(container.exec, "true") {}.use { it.waitOutput() }
  if (!isSuccess(probe.exitStatus)) error(probe.stderrString().trim())
  hostShips(ShipsHost(container))
}
