// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.androidx.viewmodel.ext.android

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

/** Builds view models from their Koin definitions; the store keeps one per owner. */
private object KoinViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = StandAloneContext.koin.koinContext
        .instanceRegistry.resolve(InstanceRequest("", modelClass.kotlin, null, emptyParameterDefinition()))
}

fun <T : ViewModel> LifecycleOwner.viewModelByClass(clazz: KClass<T>): Lazy<T> =
    lazy { ViewModelProvider(this as ViewModelStoreOwner, KoinViewModelFactory).get(clazz.java) }

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = viewModelByClass(T::class)

/** The view model of the fragment's activity, shared by the activity's fragments. */
inline fun <reified T : ViewModel> Fragment.sharedViewModel(): Lazy<T> =
    lazy { requireActivity().viewModelByClass(T::class).value }
