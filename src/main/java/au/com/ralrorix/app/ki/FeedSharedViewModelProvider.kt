/*
 * Hands Koin a new FeedSharedViewModel on every call; it needs no dependencies, so the provider is
 * an object with no fields.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.presentation.home.feeds.FeedSharedViewModel

import org.koin.core.parameter.ParameterList

internal object FeedSharedViewModelProvider :
        (ParameterList) -> FeedSharedViewModel
{
    override fun invoke(it: ParameterList): FeedSharedViewModel {

        return FeedSharedViewModel()
    }
}
