package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.getOptional

import fleet.compose.theme.components.Button
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.ui.components.TextInputModel

/** The saved connections and the selected one, which a container launch uses; they last as long as the plug-in. */
internal val connectionHistory = StateCell<DockerSSHConnectionHistory>(null)
internal val selectedConnection = StateCell<SshConnectionSettings>(null)

/**
 * Opens the SSH connection dialog, its inputs filled from the selected connection. Its confirm
 * button saves the entered connection first in the history and selects it.
 */
fun openSshConnectionDialog(pluginScope: PluginScope, window: WindowEntity) {
  val selected = selectedConnection.read()
  val dialog = DockerSSHConnectionDialogEntity(TextInputModel(selected?.host.orEmpty()), TextInputModel(selected?.port.orEmpty()),
                                               TextInputModel(selected?.user.orEmpty()), TextInputModel(selected?.identityKeyPath.orEmpty()))
  window.openDialog("Connect to Docker over SSH") {
    Column {
      ConnectionDialogContent(connectionHistory, selectedConnection, pluginScope, dialog.hostTextInputModel, dialog.portTextInputModel,
                              dialog.usernameTextInputModel, dialog, dialog.identityFileTextInputModel)(this)
      Spacer(Modifier.height(16.dp))
      Row(verticalAlignment = Alignment.CenterVertically) {
        val status = dialog.getOptional(DockerSSHConnectionDialogEntity.lastConnectionStatusAttr) ?: ConnectionStatus.Unknown
        ConnectionStatusRowContent(!dialog.isBusy, status, pluginScope, dialog, window)(this)
      }
      Button(text = "Connect", enabled = !dialog.isBusy) {
        val settings = dialog.connectionSettings()
        connectionHistory.value = DockerSSHConnectionHistory(listOf(settings) + connectionHistory.read()?.connections.orEmpty().minus(settings))
        selectedConnection.value = settings
        window.closeDialog()
      }
    }
  }
}
