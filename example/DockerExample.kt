// A short example that plays the host's part: it loads the plug-in through DockerPlugin and runs its
// actions from commands typed on standard input.
package fleet.docker.example

import fleet.docker.frontend.DockerPlugin
import fleet.frontend.files.FileChooser
import fleet.kernel.plugins.LoadedPlugin
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/**
 * Printed at start and again for any command that is not recognised.
 */
private const val HELP = """commands:
  ssh                  open the SSH connection dialog
  type LABEL=TEXT      type into the dialog's input labelled LABEL
  click TEXT           click the dialog's button TEXT (Browse asks for a path)
  show                 show the dialog
  open CONTAINER       open a workspace in the container
  quit"""

fun main() = runBlocking {
  val host = LoadedPlugin(DockerPlugin())
  // Browse asks the host's file chooser, here a line read from standard input; end of input gives
  // null, which leaves the input's text as it was.
  FileChooser.choose = { print("path: "); readlnOrNull() }
  println(HELP)
  while (true) {
    // End of input ends the loop just as quit does.
    val line = readlnOrNull()?.trim() ?: break
    // A command without a space gets an empty argument; for type, a LABEL with no = serves as both
    // label and text.
    val argument = line.substringAfter(' ', "")
    try {
      when (line.substringBefore(' ')) {
        "ssh" -> host.run(DockerPlugin.CONNECT_OVER_SSH)
        "type" -> host.window.dialog!!.type(argument.substringBefore('='), argument.substringAfter('='))
        "click" -> host.window.dialog!!.click(argument).also { host.scope.awaitIdle() }
        "show" -> {}
        "open" -> println(host.run(DockerPlugin.OPEN_CONTAINER, argument) ?: "failed: ${host.ships.failures.last()}")
        "quit" -> break
        else -> println(HELP)
      }
    }
    catch (e: Exception) {
      // Errors, such as type or click while no dialog is open (the !! throws), are printed and the
      // loop goes on.
      println("error: ${e.message}")
    }
    // The open dialog is rendered after every command, so show needs no body.
    host.window.dialog?.let { println(it.render()) }
  }
  host.scope.cancel()
}
