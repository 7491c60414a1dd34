package unnamed;

/**
 * Sys' static initialiser constructs one for its side effects; nothing needs setting up there.
 */
public final class Bootstrap {
}
