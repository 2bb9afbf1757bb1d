/*
 * Saves the requested variant in the preference store, passing false as the second argument.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant

class SetVariantUseCase : UseCase<SetVariantUseCase.RequestValue, Unit>() {
    override fun executeUseCase(requestValue: RequestValue) {
        SAApplication.getPreferenceStore().setVariant(requestValue.variant, false)
    }

    data class RequestValue(val variant: Variant) : UseCase.RequestValues
}
