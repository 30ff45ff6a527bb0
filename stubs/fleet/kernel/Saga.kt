// Stand-in for the host's sagas: the body runs in the plug-in's scope, and the Deferred gives its result.
package fleet.kernel

import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun <T> PluginScope.saga(name: String, body: suspend CoroutineScope.() -> T): Deferred<T> = async(CoroutineName(name), block = body)
