// Stand-in for the host's unique ids; serialized as the plain string.
package fleet.util

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class UID(val id: String) {
  companion object {
    fun random(): UID = UID(UUID.randomUUID().toString())
  }
}
