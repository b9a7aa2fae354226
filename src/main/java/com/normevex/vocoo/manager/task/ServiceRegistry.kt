package com.normevex.vocoo.manager.task

/**
 * The home page's pending-dialog queue: the same keyed, lazy queue as [DialogQueue], where
 * register is enqueue.
 */
class ServiceRegistry private constructor() : DialogQueue() {

    fun register(clazz: Class<out PageDialogTask>, factory: () -> PageDialogTask) = enqueue(clazz, factory)

    companion object {
        val instance: ServiceRegistry = ServiceRegistry()
    }
}
