/*
 * Checks that the devcontainer port types and the file-system view location go to and from JSON as
 * expected.
 */
package fleet.docker

import fleet.docker.frontend.containers.fsview.ContainerFsViewLocation
import fleet.docker.frontend.devcontainers.vscode.OnAutoForward
import fleet.docker.frontend.devcontainers.vscode.PortAttribute
import fleet.docker.frontend.devcontainers.vscode.Protocol
import fleet.util.UID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json

class SerializationTest {
  @Test
  fun `port attributes decode as devcontainer json spells them`() {
    assertEquals(PortAttribute("web", Protocol.https, OnAutoForward.openBrowser),
                 Json.decodeFromString<PortAttribute>("""{"label":"web","protocol":"https","onAutoForward":"openBrowser"}"""))
    // An empty object decodes, so every PortAttribute field has a default; onAutoForward falls
    // back to notify.
    assertEquals(OnAutoForward.notify, Json.decodeFromString<PortAttribute>("{}").onAutoForward)
  }

  @Test
  fun `a file-system view location round-trips`() {
    val location = ContainerFsViewLocation(UID("c1"))
    // The UID is written as a plain string under containerUid.
    assertEquals("""{"containerUid":"c1"}""", Json.encodeToString(location))
    assertEquals(location, Json.decodeFromString<ContainerFsViewLocation>(Json.encodeToString(location)))
  }
}
