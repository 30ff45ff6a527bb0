/*
 * Lays out the SSH connection form from top to bottom: an optional history selector, then host and
 * port, username, identity file, and an error block when the last test failed for a reason other
 * than the identity file. Each row is drawn by its own content object, and these objects share the
 * same StateCells and text input models. Because of that, an edit made in one row reaches the
 * others through the shared state. The last connection status is read from the dialog entity on
 * every invocation.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.getOptional

import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.TextInputModel

class ConnectionRowsContent(private val connectionHistory: StateCell<DockerSSHConnectionHistory>, private val selectedConnection: StateCell<SshConnectionSettings>, private val pluginScope: PluginScope, private val hostTextInputModel: TextInputModel, private val portTextInputModel: TextInputModel, private val usernameTextInputModel: TextInputModel, private val dialog: DockerSSHConnectionDialogEntity,
                              private val identityFileTextInputModel: TextInputModel) : (ColumnScope) -> Unit {
  override fun invoke(columnScope: ColumnScope) {
    with(columnScope as NoriaContext) {
      val history = connectionHistory.read()
      // A missing history or a missing connection list counts as zero, which hides the selector.
      val historyCount = history?.connections?.size ?: 0
      // The history selector only makes sense when there is more than one saved connection
      if (historyCount > 1) {
        Row(verticalAlignment = Alignment.CenterVertically) {
          // The !! holds because a historyCount above 1 can only come from a non-null history.
          HistoryRowContent(history!!.connections, selectedConnection, pluginScope, history, connectionHistory, identityFileTextInputModel, hostTextInputModel, portTextInputModel, usernameTextInputModel, dialog)(this)
        }
        Spacer(Modifier.height(16.dp))
      }
      Row(verticalAlignment = Alignment.CenterVertically) {
        HostPortRow(hostTextInputModel, portTextInputModel)(this)
      }
      Spacer(Modifier.height(16.dp))
      Column(Modifier.fillMaxWidth(), clip = true) {
        UsernameColumn(usernameTextInputModel)(this)
      }
      Spacer(Modifier.height(16.dp))
      // This is null when the dialog holds no status. In that case the identity file field gets no
      // status and no error block appears.
      val connectionStatus: ConnectionStatus? = dialog.getOptional(DockerSSHConnectionDialogEntity.lastConnectionStatusAttr)
      Column(Modifier.fillMaxWidth(), clip = true) {
        IdentityFileColumn(connectionStatus, identityFileTextInputModel)(this)
      }
      // Identity file errors are already shown next to the identity file field
      val connectionError = connectionStatus as? ConnectionStatus.Error
      // When the status is Ok or absent, connectionError is null and this block, including its
      // spacer, is skipped.
      if (connectionError != null && connectionError.error !is SshExecutor.TestConnectionError.IdentityFileError) {
        Spacer(Modifier.height(16.dp))
        Column(Modifier.fillMaxWidth(), clip = true) {
          ConnectionErrorColumn(connectionError)(this)
        }
      }
    }
  }
}
