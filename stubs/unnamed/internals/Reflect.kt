/*
 * Compile-only stand-ins for the kotlin-reflect internals (types, descriptors, scopes, annotations,
 * runtime callers, partly under obfuscated names) that the renamed library files in
 * src/main/java/unnamed use. No app job runs those files; these declare only what they call,
 * with no behaviour.
 */
package unnamed

import java.lang.reflect.Field
import java.lang.reflect.Type
import kotlin.jvm.internal.FunctionReference

// Types and the type checker

interface KotlinTypeMarker {
    fun renderType(): Any = TODO()
}

abstract class KotlinType : KotlinTypeMarker {
    open fun asSelf(): KotlinType = this
    val constructor: TypeConstructor get() = TODO()
    fun unwrap(): KotlinType = TODO()
}

interface TypeConstructor {
    val declarationDescriptor: Any?
    val supertypes: Collection<KotlinType>
}

abstract class SimpleType : KotlinType()

interface DelegateType

abstract class SimpleDelegate(delegate: DelegateType) : SimpleType() {
    abstract fun withDelegate(delegate: DelegateType): SimpleType
    abstract fun isMarkedNullable(): Boolean
}

interface TypeAttributes

interface TypeAnnotations

interface TypeParameterDescriptor {
    val containingDeclaration: Any?
    val index: Int
    val name: Name
}

interface ClassDescriptor {
    val kind: ClassKind
}

/**
 * The enum lacks ENUM_ENTRY, which kotlin-reflect's ClassKind has between ENUM_CLASS and
 * ANNOTATION_CLASS.
 */
enum class ClassKind { CLASS, INTERFACE, ENUM_CLASS, ANNOTATION_CLASS, OBJECT }

class Name

class FqName

interface TypeProjection {
    val type: KotlinType
    fun d(): Boolean
    fun a(): KotlinType
}

/**
 * The variance and type passed in are dropped and every member throws NotImplementedError;
 * kotlin-reflect's TypeProjectionImpl keeps both and returns that type.
 */
class TypeProjectionImpl(variance: Variance, type: KotlinType) : TypeProjection {
    override val type: KotlinType get() = TODO()
    override fun d(): Boolean = TODO()
    override fun a(): KotlinType = TODO()
}

interface ArgumentProjection

interface SubstitutionKey

abstract class KeyedSubstitution {
    abstract fun get(key: SubstitutionKey): TypeProjection?
}

/**
 * These open members throw NotImplementedError, whereas kotlin-reflect's TypeSubstitution answers
 * false from isEmpty unless a subclass overrides it.
 */
open class TypeSubstitution {
    open fun isNullable(): Boolean = TODO()
    open fun getArgument(key: KotlinType): TypeProjection? = TODO()
    open fun isEmpty(): Boolean = TODO()
}

interface TypeChecker {
    fun check(type: KotlinType)
}

interface DeferredType {
    val computation: () -> KotlinType
}

abstract class TypeCheckerContextBase {
    abstract fun prepareType(type: KotlinTypeMarker): KotlinTypeMarker
    abstract fun refineType(type: KotlinTypeMarker): KotlinTypeMarker
}

abstract class KotlinTypePreparator {
    abstract fun prepare(type: KotlinType): KotlinType

    object Default : KotlinTypePreparator() {
        override fun prepare(type: KotlinType): KotlinType = TODO()
    }
}

abstract class KotlinTypeRefiner {
    abstract fun refineType(type: KotlinType): KotlinType

    object Default : KotlinTypeRefiner() {
        /**
         * Throws NotImplementedError, whereas kotlin-reflect's default refiner gives the type back
         * unchanged.
         */
        override fun refineType(type: KotlinType): KotlinType = TODO()
    }
}

interface TypeSystemContext

object DefaultTypeSystemContext : TypeSystemContext

object TypeRenderer {
    fun render(type: KotlinType): CharSequence = TODO()
}

interface mb3 {
    fun j(type: hb3): Int
    fun o(type: hb3): Boolean
    fun c0(type: hb3): Any?
    fun a(type: hb3): Any
    fun k0(first: Any, second: Any): Boolean
    fun d0(first: hb3, second: hb3): Boolean
    fun B(type: hb3, index: Int): Any
    fun a0(argument: Any): Boolean
    fun L(argument: Any): Any
    fun i0(argument: Any): gb3
    fun b(type: gb3): hb3?
    fun b0(type: gb3): Any?
    fun e(captured: Any): hb3
    fun d(captured: Any): hb3
}

interface hb3

interface gb3

open class k73(name: String) {
    open class h {
        val g: Any? = null
    }

    enum class n { NOT_COMPUTED, COMPUTING }
}

open class zj2(storageManager: k73) {
    fun d(b: Boolean) {}
}

interface o73<T> {
    operator fun invoke(): T
}

interface s73 {
    fun <T> a(computation: () -> T): o73<T>
}

interface fa3

abstract class z93 : KotlinType() {
    abstract fun Q0(): KotlinType
    abstract fun R0(): Boolean
    abstract fun O0(kotlinTypeRefiner: fa3): KotlinType
}

class v83(refiner: fa3, type: KotlinType) : () -> KotlinType {
    override fun invoke(): KotlinType = TODO()
}

interface k93

interface v43

interface n93

abstract class x93 : KotlinType()

abstract class a93 : x93()

abstract class l83(val f: k93, val g: v43, val h: List<n93>, nullable: Boolean) : a93() {
    abstract fun O0(kotlinTypeRefiner: fa3): KotlinType
    abstract fun W0_2(kotlinTypeRefiner: fa3): l83
    abstract fun T0_2(newNullability: Boolean): a93
    abstract fun V0(): String
    abstract fun Q0(newNullability: Boolean): x93
    abstract fun R0(kotlinTypeRefiner: fa3): x93
}

interface ma3 {
    fun equalTypes(a: KotlinType, b: KotlinType): Boolean
}

interface og2

object wf2 {
    fun a(type: Class<*>): og2 = TODO()
}

abstract class if2(arity: Int, val receiver: Any?) {
    abstract fun getName(): String
    abstract fun getSignature(): String
    abstract fun getOwner(): og2
}

class ta3

object la3 {
    object a {
        val b: Checker = TODO()
    }

    interface Checker {
        fun d(subType: KotlinType, superType: KotlinType): Boolean
    }
}

// Descriptors, scopes and annotations

interface AnnotationDescriptor

interface Annotations : Iterable<AnnotationDescriptor> {
    fun isEmpty(): Boolean
    /**
     * This default throws NotImplementedError, whereas kotlin-reflect's Annotations.hasAnnotation
     * answers whether findAnnotation for that name returns non-null.
     */
    fun hasAnnotation(name: Any): Boolean = TODO()
}

interface AnnotationsDescriptor

interface ResolvedAnnotations

interface DeclarationDescriptor {
    val containingDeclaration: DeclarationDescriptor
}

interface PropertyDescriptor {
    val annotations: Annotations
    val containingDeclaration: DeclarationDescriptor
}

interface CompiledProperty : PropertyDescriptor {
    val metadata: Any
}

open class AnnotatedDescriptorBase(annotations: Annotations)

interface PropertyAwareDescriptor

interface Named

interface TypeInfo

interface ConstructorDescriptor

interface MemberDescriptor

interface FieldDescriptor

interface Descriptor

interface TypeParamContainer

interface MemberProvider

interface QualifiedName

interface ProtoBase

interface ClassDescriptorRef

interface JavaClassDescriptor {
    val typeConstructor: TypeConstructor
}

interface Neighbors<T> {
    fun getNeighbors(current: T): Iterable<T>
}

class ClassId {
    /**
     * Throws NotImplementedError, whereas kotlin-reflect's ClassId returns the package name it was
     * built with.
     */
    val packageFqName: FqName get() = TODO()
}

interface ClassResolver {
    fun resolveClass(classId: ClassId): ClassDescriptor?
}

interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<Any>
}

interface LazyPackageFragmentImpl {
    val lazyResolver: ClassResolver
}

abstract class ComputedFunction {
    abstract val result: Any
    abstract fun accept(classDescriptor: Any): Boolean
}

class Ref<T>(var element: T)

object MemberVisibilityRules {
    enum class Visibility { NOT_CONSIDERED, HIDDEN, VISIBLE, DROP }
}

object TypeMappingConfig

fun computeInternalName(config: TypeMappingConfig, type: JavaClassDescriptor, fqName: String): String = TODO()

object MemberSignatureSets {
    val hiddenNames: Set<String> = emptySet()
    val visibleNames: Set<String> = emptySet()
    val dropNames: Set<String> = emptySet()
}

abstract class AbstractMemberScope<T>(storageManager: ReactiveFactory, val containingClass: Any) {
    abstract fun computeMembers(): List<T>
}

interface Member

object MemberFactory {
    fun create(containingClass: ClassDescriptor, isClass: Boolean): Member = TODO()
}

interface ModuleDescriptor {
    val builtIns: BuiltIns
}

interface BuiltIns {
    val stringType: KotlinType
}

abstract class ScopeStrategy(moduleDescriptor: ModuleDescriptor, descriptor: Descriptor) {
    abstract fun getEmptyMemberScope(): MemberScope
}

interface ResolutionScope

interface LookupLocation

interface SimpleFunctionDescriptor

/**
 * Both members throw NotImplementedError, whereas kotlin-reflect's MemberScopeImpl returns an
 * empty list from them by default.
 */
abstract class MemberScopeImpl : MemberScope {
    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<SimpleFunctionDescriptor> = TODO()
    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> = TODO()
}

interface LazyContext {
    fun resolveAnnotations(annotations: Annotations): ResolvedAnnotations
}

object Default {
    fun newKey(): Any = TODO()
    fun register(key: Any) {}
}

interface cm2

class k13 {
    fun p(descriptor: cm2): String = TODO()

    companion object {
        val c_3: k13 get() = TODO()
    }
}

class cj2 {
    fun a(): String = TODO()

    companion object {
        fun d(descriptor: cm2): cj2 = TODO()
    }
}

class DescriptorRenderer {
    fun render(descriptor: Descriptor): String = TODO()

    companion object {
        val defaultRenderer: DescriptorRenderer get() = TODO()
    }
}

interface JvmSignature {
    fun asString(): String
}

object SignatureMapper {
    fun mapSignature(descriptor: Descriptor): JvmSignature = TODO()
}

interface ClassKey {
    val isLocal: Boolean
}

interface ClassDescriptor2

interface ClassLookupContext {
    val context: LookupScope

    interface LookupScope {
        val resolver: Any
        val components: Components
    }

    interface Components {
        val module: Any
        fun lookupClass(key: ClassKey): ClassDescriptor2
    }
}

object Utils {
    fun classKeyAt(resolver: Any, index: Int): ClassKey = TODO()
    fun findClass(module: Any, key: ClassKey): ClassDescriptor2 = TODO()
}

interface ItemKey

interface ItemValue

class CompositeItemSource(sources: List<ItemSource>)

interface StorageManager {
    fun <T> createLazyValue(compute: () -> T): Lazy<T>
}

interface LazyContext2 {
    val components: Components
    val annotationOwner: Any

    interface Components {
        val annotationResolver: AnnotationResolver
    }

    interface AnnotationResolver {
        fun resolveAnnotations(owner: Any, annotations: AnnotationsDescriptor): Iterable<AnnotationDescriptor>
    }
}

interface LazyResult<T>

interface MemberContext

interface ModuleOwner {
    val components: Components

    interface Components {
        val container: Container
    }

    interface Container {
        val resolver: Resolver
    }

    interface Resolver {
        fun resolve(descriptor: MemberDescriptor, context: MemberContext): LazyResult<*>
    }
}

interface NamedElement {
    val name: String
}

enum class NullabilityQualifier { NULLABLE, NOT_NULL, FORCE_FLEXIBILITY }

interface SourceFile {
    companion object {
        val NO_SOURCE_FILE: SourceFile = TODO()
    }
}

interface HasTitle {
    val containingFile: SourceFile
}

interface PackageFragmentDescriptor {
    fun getDeclarationsByName(): Map<Any, Any>
}

abstract class VisibilityLevel(name: String, isPublicAPI: Boolean) {
    abstract fun getRootVisibility(): VisibilityLevel
    /**
     * Throws NotImplementedError, whereas kotlin-reflect's Visibility uses its own name as the
     * internal display name unless overridden.
     */
    open fun getInternalDisplayName(): String = TODO()
}

object VisibilityKinds {
    val Protected: VisibilityLevel get() = TODO()
}

interface ProviderSource {
    class Impl(source: ProviderSource)
}

interface Single<T>

interface MapCache<K, V>

interface Deferred<T>

interface Cache<K, V>

interface ValueLoader<K, V>

interface Loader<K, V>

interface q13 {
    fun m(option: Any)
}

object j13 {
    object a {
        val a: Any get() = TODO()
    }
}

interface Requirement

interface RequirementTable {
    val requirementList: List<Requirement>
}

object TypeRelations {
    fun compare(first: TypeRelation, second: TypeRelation): Int? = TODO()
}

abstract class ConstantValue<T>(val value: T) {
    abstract fun getType(module: ModuleDescriptor): KotlinType
}

interface Supertype

interface TypeSubject

interface TypeTarget

interface TypeContext

interface DelegatingTypeRelation {
    val delegate: VisibilityLevel
}

interface ValueParameterDescriptor

interface FunctionDescriptorImpl {
    val valueParameters: List<ValueParameterDescriptor>
}

interface TypeDescriptor

interface ResolvedTypeDescriptor : TypeDescriptor

// Runtime callers and reflected Java structure

interface PropertyImpl {
    fun descriptor(): PropertyDescriptor

    interface Accessor {
        fun property(): PropertyImpl
        fun isBound(): Boolean
    }
}

object AnnotationNames {
    val MARKER: Any get() = TODO()
}

object ValueRenderer {
    fun render(entry: Map.Entry<*, *>): CharSequence = TODO()
}

abstract class AnnotationArgument(name: Name?)

interface AnnotationValueHolder {
    fun getArguments(): List<AnnotationArgument>
}

object ClassHelpers {
    fun isEnumClass(type: Class<*>): Boolean = TODO()
}

class EnumValueArgument(name: Name?, value: Enum<*>) : AnnotationArgument(name)

class AnnotationValueArgument(name: Name?, value: Annotation) : AnnotationArgument(name)

class ClassValueArgument(name: Name?, value: Class<*>) : AnnotationArgument(name)

class ConstantValueArgument(name: Name?, value: Any) : AnnotationArgument(name)

interface BoundReceiverCaller

object EmptyTypes {
    val INSTANCE: List<Type> = emptyList()
}

/**
 * Does nothing, whereas kotlin-reflect's caller check throws IllegalArgumentException when the
 * number of arguments differs from the caller's arity.
 */
fun checkArgumentCount(caller: ReflectionCaller, args: Array<*>) {}

fun copyRange(args: Array<Any?>, from: Int, to: Int): Array<Any?> = TODO()

fun listOfOne(type: Type): List<Type> = TODO()

interface ReflectedClass {
    fun isEnum(): Boolean
}

class JavaField(field: Field)

interface TypeResolver {
    fun resolve(): Any?
}

interface SignatureTracker {
    val isAnnotated: Boolean
}

enum class DeclarationKind { CLASS, INTERFACE }

object DescriptorChecks {
    fun isCompanion(descriptor: DeclarationDescriptor): Boolean = TODO()
    fun isKind(descriptor: DeclarationDescriptor, kind: DeclarationKind): Boolean = TODO()
    fun isAnnotationClass(descriptor: DeclarationDescriptor): Boolean = TODO()
}

object PropertyFlags {
    fun hasFieldFlag(metadata: Any): Boolean = TODO()
}

object ReceiverUtils {
    fun boundReceiver(accessor: PropertyImpl.Accessor): Any? = TODO()
}

/**
 * Each subclass drops every constructor argument but the field, and none can read or write it,
 * whereas kotlin-reflect's field callers keep the bound receiver and use it on each call.
 */
abstract class FieldCaller<out M : Field>(val member: M) {
    object Checked {
        class BoundStatic(field: Field) : FieldCaller<Field>(field)
        class Static(field: Field) : FieldCaller<Field>(field)
        class PlainStatic(field: Field) : FieldCaller<Field>(field)
        class BoundInstance(field: Field, receiver: Any?) : FieldCaller<Field>(field)
        class Instance(field: Field) : FieldCaller<Field>(field)
    }

    object Unchecked {
        class BoundStatic(field: Field, type: Any?) : FieldCaller<Field>(field)
        class Static(field: Field, type: Any?) : FieldCaller<Field>(field)
        class PlainStatic(field: Field, type: Any?) : FieldCaller<Field>(field)
        class BoundInstance(field: Field, type: Any?, receiver: Any?) : FieldCaller<Field>(field)
        class Instance(field: Field, type: Any?) : FieldCaller<Field>(field)
    }
}

interface ReturnTypeHolder {
    val container: CallableContainer
}

interface CallableContainer {
    fun getDescriptor(): Any
    fun getCaller(): ReflectionCaller
}

interface FunctionMember {
    fun isSuspend(): Boolean
}

fun <T> firstItem(items: Array<out T>): T = TODO()

fun <T> lastItem(items: List<T>): T = TODO()

fun <T> singleItem(items: Array<out T>): T = TODO()

interface TypeArgumentsHolder {
    val container: JavaTypeContainer
}

interface JavaTypeContainer {
    fun getJavaType(): Type?
}

fun typeArgumentsOf(type: Type): List<Type> = TODO()

// Small generic helpers' missing bases

abstract class ResourceBase

interface CallbackBase

interface SourceType

interface TargetType

interface BaseMarker

interface ReceiverScope

interface Source

interface LambdaReceiver
