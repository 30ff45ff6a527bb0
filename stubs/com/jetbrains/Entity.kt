// Stand-in for the host's entity database: an entity keeps its attribute values in memory.
package com.jetbrains.rhizomedb

import java.util.concurrent.ConcurrentHashMap

class Attribute<T : Any>(val name: String)

abstract class Entity {
  internal val values = ConcurrentHashMap<Attribute<*>, Any>()

  /** Sets the attribute; null retracts it. */
  operator fun <T : Any> set(attribute: Attribute<T>, value: T?) {
    if (value == null) values.remove(attribute) else values[attribute] = value
  }
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> Entity.getOptional(attribute: Attribute<T>): T? = values[attribute] as T?
