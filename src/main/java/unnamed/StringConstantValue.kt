/*
 * Constant that holds a String, typed as the module's built-in string type and printed inside
 * double quotes.
 */
package unnamed

internal class StringConstantValue(value: String) : ConstantValue<String>(value) {

    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.stringType

    override fun toString() = "\"$value\""
}
