// Stand-in for the host's supervisor API: the host hands a supervisor a host id and params, and starts
// its ships on the ShipsHost that the supervisor hands back.
package fleet.supervisor.api

import fleet.common.topology.Host
import fleet.kernel.rete.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

data class SupervisorKey(val name: String)

/** Where ships run: a host whose commands run there. */
class ShipsHost<ShipParams>(val host: Host)

class SuperviseHostScope {
  var failure: Pair<String, String?>? = null
    private set

  fun fail(message: String, details: String? = null) {
    failure = message to details
  }
}

interface ShipHostSupervisor<HostId, HostParams, ShipParams> {
  val key: SupervisorKey
  val hostIdSerializer: KSerializer<HostId>
  val hostParamsSerializer: KSerializer<HostParams>
  val shipParamsSerializer: KSerializer<ShipParams>
  val disconnectAfterLastShip: Boolean

  suspend fun SuperviseHostScope.supervise(hostId: HostId, hostParams: Query<HostParams>,
                                           hostShips: suspend CoroutineScope.(ShipsHost<ShipParams>) -> Unit)
}

/** The host's part: the params reach the supervisor in their serialized form. Gives the failure, if any. */
suspend fun <H, HP, SP> ShipHostSupervisor<H, HP, SP>.superviseHost(hostId: H, hostParams: HP,
                                                                  ships: suspend CoroutineScope.(ShipsHost<SP>) -> Unit): Pair<String, String?>? {
  val params = Json.decodeFromString(hostParamsSerializer, Json.encodeToString(hostParamsSerializer, hostParams))
  return SuperviseHostScope().apply { supervise(hostId, Query(flowOf(params)), ships) }.failure
}
