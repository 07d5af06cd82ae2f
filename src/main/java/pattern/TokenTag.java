package pattern;

import org.antlr.v4.runtime.CommonToken;

/** A `TokenTag` is a token that stands for a token placeholder tag in a tree pattern. */
public class TokenTag extends CommonToken {
	public final String tokenName;
	public final String label;

	/**
	 * Unlike RuleTag, this constructor does not reject a null or empty tokenName.
	 */
	public TokenTag(String tokenName, int tokenType, String label) {
		super(tokenType);

		this.tokenName = tokenName;
		this.label = label;
	}

	@Override
	public String getText() {
		// This uses the same form as RuleTag.getText, for example <id:ID>, or <ID> when there is
		// no label.
		return label != null ? "<" + label + ":" + tokenName + ">" : "<" + tokenName + ">";
	}

	@Override
	public String toString() {
		return tokenName + ":" + type;
	}
}
