package fleet.docker.frontend

import fleet.docker.common.DockerContainer
import fleet.docker.frontend.connector.DockerShipHostSupervisor
import fleet.docker.frontend.containers.launchContainerWorkspace
import fleet.docker.frontend.ssh.openSshConnectionDialog
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginContributions
import fleet.kernel.plugins.PluginScope

/**
 * The class that the host loads: it registers the Docker supervisor and offers the plug-in's
 * actions, the SSH connection dialog and opening a container's workspace.
 */
class DockerPlugin : Plugin {
  override fun PluginContributions.load(pluginScope: PluginScope) {
    supervisor(DockerShipHostSupervisor(pluginScope))
    action(CONNECT_OVER_SSH) { openSshConnectionDialog(pluginScope, it.window) }
    action(OPEN_CONTAINER) { launchContainerWorkspace(DockerContainer(it.argument)).await() }
  }

  companion object {
    const val CONNECT_OVER_SSH = "docker.ssh.connect"
    const val OPEN_CONTAINER = "docker.container.open"
  }
}
