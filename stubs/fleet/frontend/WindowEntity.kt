// Stand-in for a host window: it shows one dialog at a time.
package fleet.frontend.layout

import noria.Frame
import noria.NoriaContext

class WindowEntity {
  @Volatile
  var dialog: Frame? = null
    private set

  fun openDialog(title: String, content: (NoriaContext) -> Unit) {
    dialog = Frame(title, content)
  }

  fun closeDialog() {
    dialog = null
  }
}
