/*
 * Builds the row beside the Test Connection button. While isAvailable is false it shows a spinner;
 * otherwise it shows a success or error icon for the given status. A TooOpenPermissions error also
 * gets a tooltip hosting the Fix button.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.components.progressIndicators.ProgressSpinner
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

class ConnectionStatusRowContent(private val isAvailable: Boolean, private val connectionStatus: ConnectionStatus, private val pluginScope: PluginScope, private val dialog: DockerSSHConnectionDialogEntity,
                                 private val window: WindowEntity) : (RowScope) -> Unit {
  override fun invoke(rowScope: RowScope) {
    with(rowScope as NoriaContext) {
      // When isAvailable is false, the status is not inspected at all, so only the spinner shows
      // whatever the status holds.
      if (!isAvailable) {
        ProgressSpinner()
        Spacer(Modifier.width(4.dp))
      } else {
        if (connectionStatus is ConnectionStatus.Ok) {
          Icon(IconKeys.success)
          Spacer(Modifier.width(4.dp))
        } else {
          // Any status other than Ok or Error draws no icon and no spacer here.
          if (connectionStatus is ConnectionStatus.Error) {
            Icon(IconKeys.error)
            Spacer(Modifier.width(4.dp))
            // Too open key file permissions can be fixed right from the dialog
            if (connectionStatus.error is SshExecutor.TestConnectionError.TooOpenPermissions) {
              withTooltip("Assign correct permissions to private key file") {
                ConnectionFixTooltipContent(pluginScope, connectionStatus, dialog)(this)
              }
              Spacer(Modifier.width(8.dp))
            }
          }
        }
      }
      // The button is always drawn after any icon, and it is enabled only when isAvailable is
      // true.
      Button(text = "Test Connection", enabled = isAvailable) {
        TestConnectionButtonContent(pluginScope, dialog, window)(it)
      }
    }
  }
}
