/*
 * Loads the view-model, use-case, repository and data-source modules into the standalone Koin
 * context and returns the resulting Koin instance.
 */
package au.com.ralrorix.app.ki

import org.koin.core.Koin
import org.koin.standalone.StandAloneContext

object LoadFeatureKoin: () -> Koin {
    override fun invoke(): Koin {
        return StandAloneContext.loadKoinModules(
                viewModelModule,
                useCaseModule,
                repositoryModule,
                dataSourceModule
        )
    }
}
