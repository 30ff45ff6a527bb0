// Stand-in for the host's dock: it launches workspaces through the registered supervisors. A ship here
// is a plain command (pwd) run on the ShipsHost.
package fleet.dock.api

import fleet.api.WorkspaceId
import fleet.api.exec.process
import fleet.api.exec.waitOutput
import fleet.supervisor.api.ShipHostSupervisor
import fleet.supervisor.api.SupervisorKey
import fleet.supervisor.api.superviseHost
import java.util.Collections
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch

data class ShipHandle(val workspaceId: WorkspaceId, val hostId: String, val output: String)

class ShipScope(supervisors: List<ShipHostSupervisor<*, *, *>>, private val scope: CoroutineScope) : AbstractCoroutineContextElement(ShipScope) {
  companion object Key : CoroutineContext.Key<ShipScope> {
    suspend fun fromContext(): ShipScope = currentCoroutineContext()[ShipScope] ?: error("No ShipScope in this context")
  }

  private val supervisors = supervisors.associateBy { it.key }

  /** What supervisors failed with: message and details. */
  val failures: MutableList<Pair<String, String?>> = Collections.synchronizedList(mutableListOf())

  /** Completes with the ship's handle, or with null when the supervisor failed. The ship params go to the ship, which doesn't read them. */
  @Suppress("UNCHECKED_CAST")
  fun <H, HP, SP> launchShip(key: SupervisorKey, hostId: H, hostParams: HP, shipParams: SP, workspaceId: WorkspaceId): Deferred<ShipHandle?> {
    val supervisor = supervisors.getValue(key) as ShipHostSupervisor<H, HP, SP>
    val handle = CompletableDeferred<ShipHandle?>()
    scope.launch {
      try {
        supervisor.superviseHost(hostId, hostParams) { shipsHost ->
          val output = process(shipsHost.host.exec, "pwd") {}.use { it.waitOutput() }
          handle.complete(ShipHandle(workspaceId, hostId.toString(), output.stdoutString().trim()))
        }?.let { failures += it }
      }
      finally {
        handle.complete(null)
      }
    }
    return handle
  }
}
