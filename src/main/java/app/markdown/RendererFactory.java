/*
 * Declares creation of a Renderer from a given ParserContext.
 */
package app.markdown;

public interface RendererFactory {
    Renderer create(ParserContext context);
}
