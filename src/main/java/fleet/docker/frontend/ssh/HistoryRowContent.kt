/*
 * Renders a label and one button per saved connection into the dialog's row; a click writes the
 * selected-connection cell and the four text models that the form reads.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.RowScope

import fleet.compose.theme.components.Button
import fleet.compose.theme.components.UiText
import fleet.kernel.plugins.PluginScope

import noria.StateCell
import noria.ui.components.TextInputModel

/**
 * The saved connections, one button each: choosing one selects it and fills the inputs with it.
 */
class HistoryRowContent(private val connections: List<SshConnectionSettings>, private val selectedConnection: StateCell<SshConnectionSettings>,
                        pluginScope: PluginScope, history: DockerSSHConnectionHistory, connectionHistory: StateCell<DockerSSHConnectionHistory>,
                        private val identityFileTextInputModel: TextInputModel, private val hostTextInputModel: TextInputModel,
                        private val portTextInputModel: TextInputModel, private val usernameTextInputModel: TextInputModel,
                        dialog: DockerSSHConnectionDialogEntity) : (RowScope) -> Unit {
  override fun invoke(rowScope: RowScope) {
    UiText("Recent connections")
    for (connection in connections) {
      // The label is user@hostAndPort, or hostAndPort alone when there is no user; user me and
      // host second give me@second.
      val name = if (connection.user != null) "${connection.user}@${connection.hostAndPort}" else connection.hostAndPort
      Button(text = name) {
        selectedConnection.value = connection
        hostTextInputModel.text = connection.host
        // A null port, user or key path empties its input, so nothing typed earlier survives;
        // hostAndPort first:1 fills Host with first and Port with 1.
        portTextInputModel.text = connection.port.orEmpty()
        usernameTextInputModel.text = connection.user.orEmpty()
        identityFileTextInputModel.text = connection.identityKeyPath.orEmpty()
      }
    }
  }
}
