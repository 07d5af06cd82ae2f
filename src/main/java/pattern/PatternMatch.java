package pattern;

import org.antlr.v4.runtime.tree.ParseTree;

/** Holds a tree pattern together with its label, index and parsed tree. */
public class PatternMatch {
	public final PatternTree tree;

	public final ParseTree token;

	public final String label;

	public final int index;

	/**
	 * The parameter order (tree, label, index, token) differs from the field order, so callers
	 * must not swap label and token.
	 */
	public PatternMatch(PatternTree tree, String label, int index, ParseTree token) {
		this.tree = tree;
		this.index = index;
		this.label = label;
		this.token = token;
	}
}
