package fleet.docker.frontend.settings

import fleet.compose.theme.components.Button
import fleet.frontend.files.FileChooser

import noria.NoriaContext
import noria.ui.components.TextInputModel

/** A path input's suffix: a button that puts the path that the host's file chooser returns into the input. */
fun fileChooserSuffixBuilder(model: TextInputModel): (NoriaContext) -> Unit = {
  Button(text = "Browse") {
    FileChooser.choose()?.let { model.text = it }
  }
}
