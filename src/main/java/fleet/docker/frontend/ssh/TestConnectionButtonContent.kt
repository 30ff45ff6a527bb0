package fleet.docker.frontend.ssh

import fleet.common.topology.localHost
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

/**
 * Tests the connection that the form gives, from this machine, and shows Ok or the error.
 */
class TestConnectionButtonContent(private val pluginScope: PluginScope, private val dialog: DockerSSHConnectionDialogEntity,
                                  private val window: WindowEntity) : (NoriaContext) -> Unit {
  override fun invoke(buttonContext: NoriaContext) {
    val settings = dialog.connectionSettings()
    dialog.runBusy(pluginScope, "Test SSH connection to ${settings.hostAndPort}") {
      val error = SshExecutor(localHost, settings, pluginScope, window).checkConnection()
      if (error == null) ConnectionStatus.Ok else ConnectionStatus.Error(error)
    }
  }
}
