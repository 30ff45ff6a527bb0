package fleet.docker.frontend.ssh

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import noria.ui.components.TextInputModel

/**
 * The open dialog's state: its inputs, the last connection status, and whether a test or a fix
 * runs, during which the dialog shows a spinner.
 */
class DockerSSHConnectionDialogEntity(
  val hostTextInputModel: TextInputModel,
  val portTextInputModel: TextInputModel,
  val usernameTextInputModel: TextInputModel,
  val identityFileTextInputModel: TextInputModel,
) : Entity() {
  @Volatile
  var isBusy = false
    private set

  /** The connection that the inputs give; an empty port, username or key file is left out. */
  fun connectionSettings(): SshConnectionSettings {
    val port = portTextInputModel.text.trim()
    return SshConnectionSettings(
      hostAndPort = hostTextInputModel.text.trim() + if (port.isEmpty()) "" else ":$port",
      user = usernameTextInputModel.text.trim().ifEmpty { null },
      identityKeyPath = identityFileTextInputModel.text.trim().ifEmpty { null },
    )
  }

  /** Runs the work in the plug-in's scope, busy meanwhile, and keeps the status it gives; null clears it. */
  fun runBusy(pluginScope: PluginScope, name: String, work: suspend () -> ConnectionStatus?) {
    isBusy = true
    pluginScope.saga(name) {
      try {
        set(lastConnectionStatusAttr, work())
      }
      finally {
        isBusy = false
      }
    }
  }

  companion object {
    val lastConnectionStatusAttr = Attribute<ConnectionStatus>("lastConnectionStatus")
  }
}
