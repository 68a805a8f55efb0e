/*
 * Declares how a feature yields its nullable start object; dynamicStart just forwards to it.
 */
package au.com.ralrorix.navigation.features

interface DynamicFeature<T> {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun getDynamicStart(): T?
}

val <T> DynamicFeature<T>.dynamicStart: T? get() = getDynamicStart()
