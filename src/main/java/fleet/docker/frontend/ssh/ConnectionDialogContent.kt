/*
 * Wraps the SSH connection form in a full-width clipping column and passes every constructor
 * argument unchanged to ConnectionRowsContent, which draws the rows themselves.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.TextInputModel

class ConnectionDialogContent(private val connectionHistory: StateCell<DockerSSHConnectionHistory>, private val selectedConnection: StateCell<SshConnectionSettings>, private val pluginScope: PluginScope, private val hostTextInputModel: TextInputModel, private val portTextInputModel: TextInputModel, private val usernameTextInputModel: TextInputModel, private val dialog: DockerSSHConnectionDialogEntity,
                              private val identityFileTextInputModel: TextInputModel) : (ColumnScope) -> Unit {
  override fun invoke(columnScope: ColumnScope) {
    // The cast expects a scope that is also a NoriaContext. Any other ColumnScope fails here with
    // a ClassCastException before anything is drawn.
    with(columnScope as NoriaContext) {
      Column(Modifier.fillMaxWidth(), clip = true) {
        ConnectionRowsContent(connectionHistory, selectedConnection, pluginScope, hostTextInputModel, portTextInputModel, usernameTextInputModel, dialog, identityFileTextInputModel)(this)
      }
    }
  }
}
