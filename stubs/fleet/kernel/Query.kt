// Stand-in for the host's reactive queries: a query is a stream of results.
package fleet.kernel.rete

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class Query<T>(val results: Flow<T>)

suspend fun <T> Query<T>.first(): T = results.first()
