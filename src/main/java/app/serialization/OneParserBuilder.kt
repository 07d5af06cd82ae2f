/*
 * Declares an empty nested interface that parser builder types implement.
 */
package app.serialization

/**
 * Holder of the parser builder type the injector provides.
 */
interface OneParserBuilder {
    interface Builder
}
