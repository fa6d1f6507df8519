/*
 * Checks how an XPath element names itself: the class's simple name, then the node name in
 * brackets, with "!" before the name once the element is inverted. The test sits in the library's
 * package, which lets it set invert directly.
 */
package android.databinding.internal.org.antlr.v4.runtime.tree.xpath;

import static org.junit.Assert.assertEquals;

import android.databinding.internal.org.antlr.v4.runtime.tree.ParseTree;

import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class XPathElementTest {
    static class Foo extends XPathElement {
        Foo(String nodeName) {
            super(nodeName);
        }

        @Override
        public Collection<ParseTree> evaluate(ParseTree t) {
            return Collections.emptyList();
        }
    }

    @Test
    public void namesTheElementWithItsInversion() {
        Foo foo = new Foo("expr");
        assertEquals("Foo[expr]", foo.toString());
        foo.invert = true;
        assertEquals("Foo[!expr]", foo.toString());
    }
}
