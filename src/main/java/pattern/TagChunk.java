package pattern;

/** Represents a placeholder tag in a tree pattern. */
public class TagChunk extends Chunk {
	public final String label;

	public final String tag;

	/** Construct a new instance of {@link TagChunk} using the specified label and tag. */
	public TagChunk(String label, String tag) {
		// Only the tag is required. The label may be null, and toString then prints the tag alone,
		// for example expr rather than e:expr.
		if (tag == null || tag.isEmpty()) {
			throw new IllegalArgumentException("tag cannot be null or empty");
		}

		this.label = label;
		this.tag = tag;
	}

	/** Get the label for this tag chunk. */
	public final String getLabel() { return label; }

	/** Get the tag for this chunk. */
	public final String getTag() { return tag; }

	@Override
	public String toString() {
		if (label != null) {
			return label + ":" + tag;
		}

		return tag;
	}
}
