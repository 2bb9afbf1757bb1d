/*
 * Compile-only stand-in for kotlin-reflect's Caller, which the renamed library files in
 * src/main/java/unnamed implement (getReturnType()) and read as a property (returnType): only a
 * Java interface allows both. Nothing runs them.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface ReflectionCaller
{
    List<Type> getParameterTypes();

    Type getReturnType();

    Member getMember();

    Object call( Object[] args );
}
