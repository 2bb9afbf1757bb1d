/*
 * Supplies a factory lambda that builds a new ServiceLocator each time it is called.
 */
package unnamed

val AccountRepositoryFactory : () -> ServiceLocator =
    { ServiceLocator() }
