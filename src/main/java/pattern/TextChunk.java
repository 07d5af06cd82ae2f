package pattern;

/**
 * Represents a span of raw text (concrete syntax) between tags in a tree
 * pattern string.
 */
public class TextChunk extends Chunk {
	public final String text;

	/** Construct a new instance of {@link TextChunk} from the specified text; `text` must not be `null`. */
	public TextChunk(String text) {
		// Empty text is accepted; only null is rejected.
		if (text == null) {
			throw new IllegalArgumentException("text cannot be null");
		}

		this.text = text;
	}

	/** Get the text of this chunk. */
	public final String getText() { return text; }

	@Override
	public String toString() { return "'" + text + "'"; }
}
