/*
 * Acts as a function reference to JavaField's constructor, so callers can map a Field to a
 * JavaField.
 */
package unnamed

import java.lang.reflect.Field
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object FieldConstructorFunction : FunctionReference(1), Function1<Field, Any?> {
    override val name: String get() = "<init>"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(JavaField::class.java)
    /**
     * This is a JVM descriptor for one Field parameter and a void return, as constructors have.
     */
    override fun getSignature(): String = "<init>(Ljava/lang/reflect/Field;)V"
    override fun invoke(field: Field): JavaField = JavaField(field)
}
