/*
 * Builds a ReportViewModel on each invoke, taking its only dependency, a ReportUseCase, from the
 * instance registry of the module definition's Koin context.
 */
package au.com.ralrorix.app.ki

import au.com.ralrorix.app.domain.usecase.ReportUseCase
import au.com.ralrorix.app.presentation.report.ReportViewModel

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ReportViewModelFactory(private val moduleDefinition: ModuleDefinition): (ParameterList)-> ReportViewModel {
    override fun invoke(it: ParameterList): ReportViewModel {
        // The request carries an empty parameter definition, so no injection parameters reach the
        // use case.
        val ruc = moduleDefinition.koinContext.instanceRegistry.resolve<ReportUseCase>(
                InstanceRequest("", ReportUseCase::class, null, emptyParameterDefinition()))
        return ReportViewModel(ruc)
    }
}
