/*
 * Represents a rule placeholder inside a tree pattern as an ANTLR Token, so it can sit in a token
 * list beside real tokens. It holds only the rule name, the token type it was given and an
 * optional label. It has no source, stream or position, so those getters return null, -1 or 0.
 */
package pattern;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;

/** A token that stands for a rule tag in a tree pattern. */
public class RuleTag implements Token {
	public final String ruleName;
	public final int tokenType;
	public final String label;

	public RuleTag(final String ruleName, final int tokenType, final String label) {
		if (ruleName == null || ruleName.isEmpty()) {
			throw new IllegalArgumentException("ruleName cannot be null or empty.");
		}

		this.ruleName = ruleName;
		this.tokenType = tokenType;
		this.label = label;
	}

	@Override
	public TokenSource getTokenSource() { return null; }

	@Override
	public int getChannel() { return 0; }

	@Override
	public int getTokenIndex() { return -1; }

	@Override
	public int getStartIndex() { return -1; }

	@Override
	public int getStopIndex() { return -1; }

	@Override
	public CharStream getInputStream() { return null; }

	@Override
	public String getText() {
		// With label "e" and rule "expr" this yields "<e:expr>"; with a null label it yields just
		// "<expr>".
		return label != null ? "<" + label + ":" + ruleName + ">" : "<" + ruleName + ">";
	}

	@Override
	public int getType() { return tokenType; }

	@Override
	public int getLine() { return 0; }

	@Override
	public int getCharPositionInLine() { return -1; }

	@Override
	public String toString() { return ruleName + ":" + tokenType; }
}
