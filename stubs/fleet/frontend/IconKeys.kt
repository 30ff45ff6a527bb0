// Stand-in for the host's icon set.
package fleet.frontend.icons

class IconKey(val name: String)

object IconKeys {
  val success = IconKey("success")
  val error = IconKey("error")
}
