/*
 * One label and value pair for a variant attribute, both defaulting to empty strings.
 */
package com.dorvevia.sapomarket.domain.model.variant

data class VariantAttrUIM(
    var label: String = "",
    var value: String = ""
)
