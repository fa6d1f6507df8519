package android.databinding.internal.org.antlr.v4.runtime.tree.xpath;

import android.databinding.internal.org.antlr.v4.runtime.tree.ParseTree;

import java.util.Collection;

public abstract class XPathElement {
	protected String nodeName; // tag name or rule name
	protected boolean invert;  // invert the sense of the match?

	public XPathElement(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * Prefixes "!" when invert is set; for example, a subclass Foo named expr prints as
	 * Foo[!expr].
	 */
	public abstract Collection<ParseTree> evaluate(ParseTree t);

	@Override
	public String toString() {
		String inv = invert ? "!" : "";
		return getClass().getSimpleName() + "[" + inv + nodeName + "]";
	}
}
