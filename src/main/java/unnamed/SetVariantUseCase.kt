package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant

class SetVariantUseCase : UseCase<SetVariantUseCase.RV, Unit>() {
    override fun executeUseCase(requestValue: RV) {
        // Stores the requested variant in preferences, passing false as the second argument.
        SAApplication.preferenceStore.setVariant(requestValue.variant, false)
    }

    data class RV(val variant: Variant) : UseCase.RequestValues
}
