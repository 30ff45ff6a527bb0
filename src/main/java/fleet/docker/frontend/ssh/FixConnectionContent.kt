package fleet.docker.frontend.ssh

import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

/**
 * Runs the fix that the shown key file error offers. A failure message shows as a key file error;
 * success clears the error.
 */
class FixConnectionContent(private val pluginScope: PluginScope, private val connectionStatus: ConnectionStatus,
                           private val dialog: DockerSSHConnectionDialogEntity) : (NoriaContext) -> Unit {
  override fun invoke(buttonContext: NoriaContext) {
    val error = (connectionStatus as ConnectionStatus.Error).error as SshExecutor.TestConnectionError.TooOpenPermissions
    dialog.runBusy(pluginScope, "Fix private key permissions") {
      error.fix()?.let { ConnectionStatus.Error(SshExecutor.TestConnectionError.IdentityFileGenericError(it)) }
    }
  }
}
