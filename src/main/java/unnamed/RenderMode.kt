/*
 * Enumerates three render modes, declared in the order override, open, open-override.
 */
package unnamed

enum class RenderMode {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE
}
