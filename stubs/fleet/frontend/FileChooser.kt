// Stand-in for the host's file chooser: the program that hosts the plug-in says how a path is chosen.
package fleet.frontend.files

object FileChooser {
  var choose: () -> String? = { null }
}
