/*
 * Draws a Fix button whose body delegates to FixConnectionContent, passing along the plugin scope,
 * connection status and dialog given to the constructor.
 */
package fleet.docker.frontend.ssh

import fleet.compose.theme.components.Button
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext

class ConnectionFixTooltipContent(private val pluginScope: PluginScope, private val connectionStatus: ConnectionStatus, private val dialog: DockerSSHConnectionDialogEntity) : (NoriaContext) -> Unit {
  override fun invoke(tooltipContext: NoriaContext) {
    with(tooltipContext) {
      Button(text = "Fix") {
        FixConnectionContent(pluginScope, connectionStatus, dialog)(it)
      }
    }
  }
}
