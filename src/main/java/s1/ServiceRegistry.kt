package s1

import task.Task2

/**
 * The home page's pending-dialog queue: the same keyed, lazy queue as [DialogQueue], where
 * register is enqueue.
 */
class ServiceRegistry private constructor() : DialogQueue() {

    fun register(clazz: Class<out Task2>, factory: () -> Task2) = enqueue(clazz, factory)

    companion object {
        val instance: ServiceRegistry = ServiceRegistry()
    }
}
