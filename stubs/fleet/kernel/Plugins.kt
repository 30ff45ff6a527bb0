// Stand-in for the host's plug-in contract: the host creates the plug-in's class, loads it with its
// scope, registers the supervisors it contributes and runs its actions in a window.
package fleet.kernel.plugins

import fleet.dock.api.ShipScope
import fleet.frontend.layout.WindowEntity
import fleet.supervisor.api.ShipHostSupervisor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext

class PluginScope(scope: CoroutineScope) : CoroutineScope by scope {
  /** Waits until none of the plug-in's sagas runs. */
  suspend fun awaitIdle() {
    while (true) coroutineContext.job.children.toList().ifEmpty { return }.joinAll()
  }
}

interface Plugin {
  fun PluginContributions.load(pluginScope: PluginScope)
}

class ActionContext(val window: WindowEntity, val argument: String)

class PluginContributions {
  val supervisors = mutableListOf<ShipHostSupervisor<*, *, *>>()
  val actions = mutableMapOf<String, suspend (ActionContext) -> Any?>()

  fun supervisor(supervisor: ShipHostSupervisor<*, *, *>) {
    supervisors += supervisor
  }

  fun action(id: String, perform: suspend (ActionContext) -> Any?) {
    actions[id] = perform
  }
}

/** What the host holds for a loaded plug-in; its actions run with the ShipScope in their context. */
class LoadedPlugin(plugin: Plugin) {
  val scope = PluginScope(CoroutineScope(SupervisorJob() + Dispatchers.Default))
  val window = WindowEntity()
  private val contributions = PluginContributions().apply { with(plugin) { load(scope) } }
  val ships = ShipScope(contributions.supervisors, scope)

  suspend fun run(actionId: String, argument: String = ""): Any? =
    withContext(ships) { contributions.actions.getValue(actionId)(ActionContext(window, argument)) }
}
