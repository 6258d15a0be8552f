/*
 * Feeds XMQL text to XMQLLexer to check token kinds, and to QueryCompiler.parse, with an optional
 * package and resolver, to get a QueryGraph whose flags, counts and rendered expressions are
 * checked. validate then checks paths against a small EPackage from hostPackage. Bad text, and an
 * attribute used as a path step, must raise QueryException with the expected message.
 */
package com.ibm.xmeta.query.impl.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.IteratorNode;
import com.ibm.xmeta.query.impl.graph.ProjectionNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.junit.jupiter.api.Test;

/**
 * XMQL text through XMQLLexer and XMQLParser (QueryCompiler.parse): a good query becomes a query
 * graph, a bad one a QueryException.
 */
public class XMQLParserTest {

    private static List<Integer> tokenTypes(String text) throws Exception {
        XMQLLexer lexer = new XMQLLexer(new StringReader(text));
        List<Integer> types = new ArrayList<Integer>();
        // The loop stops at EOF without adding it, so the list holds only real tokens.
        for (antlr.Token t = lexer.nextToken(); t.getType() != XMQLLexerTokenTypes.EOF; t = lexer.nextToken()) {
            types.add(t.getType());
        }
        return types;
    }

    @Test
    public void lexesKeywordsOperatorsAndLiterals() throws Exception {
        // In order: x, ".", "[length]" as one Identifier, "<>", the quoted literal with its
        // escaped quote, "and", x, "->", ref, ">=", "1.5" as an exact numeric, and "@" as
        // TOK_AMPERSAND.
        assertEquals(List.of(XMQLLexerTokenTypes.Identifier, XMQLLexerTokenTypes.TOK_DOT,
                XMQLLexerTokenTypes.Identifier, XMQLLexerTokenTypes.TOK_NE,
                XMQLLexerTokenTypes.CharLiteral, XMQLLexerTokenTypes.LITERAL_and,
                XMQLLexerTokenTypes.Identifier, XMQLLexerTokenTypes.TOK_TRAVERSE,
                XMQLLexerTokenTypes.Identifier, XMQLLexerTokenTypes.TOK_GE,
                XMQLLexerTokenTypes.TOK_EXACT_NUMERIC_LITERAL, XMQLLexerTokenTypes.TOK_AMPERSAND),
                tokenTypes("x.[length] <> 'it\\'s' and x->ref >= 1.5@"));
        // keywords are matched as written: Select is a name
        assertEquals(List.of(XMQLLexerTokenTypes.LITERAL_select, XMQLLexerTokenTypes.Identifier,
                XMQLLexerTokenTypes.LITERAL_restrictTo, XMQLLexerTokenTypes.TOK_AMPERSAND),
                tokenTypes("select Select restrictTo"));
    }

    @Test
    public void parsesGoodQuery() throws Exception {
        // With a null package and resolver the parse does not need to look up pkg::Host; only the
        // graph shape is checked.
        QueryGraph graph = QueryCompiler.parse("select distinct x.name as n, rid(y) from x in pkg::Host, "
                + "y in x->hosts where x.name like 'a%' and not (y.size > 10 or y.created = timestamp \"2010-01-02 03:04:05\") "
                + "order by x.name desc", null, null);
        assertTrue(graph.isDistinct());
        int iterators = 0;
        // next is called in the update clause only to advance, so the loop just counts nodes.
        for (Iterator<IteratorNode> it = graph.getIteratorNodeIterator(); it.hasNext(); it.next()) {
            iterators++;
        }
        // Two iterators, x over pkg::Host and y over x->hosts; two projections, x.name as n and
        // rid(y).
        assertEquals(2, iterators);
        assertEquals(2, graph.getProjectionSize());
        assertTrue(graph.hasCriteriaNode());
        assertTrue(graph.hasOrderByNode());
        assertFalse(graph.hasGroupByPath());
    }

    @Test
    public void negatedConditionRendersItsChildrenNegatedOnce() throws Exception {
        QueryGraph graph = QueryCompiler.parse("select x from x in Host where not (isEmpty(x->a) or x.b = 1)", null, null);
        // not (A or B) is rendered as not A and (not B): the negation is pushed down and applied
        // once to each child.
        assertTrue(graph.getExpression().endsWith(" where not isEmpty(x->a) and (not x.b = 1)"), graph.getExpression());
    }

    @Test
    public void parsesQueryOverParameter() throws Exception {
        // "x in :p as path" makes the parser compile a subquery text that has no end marker
        QueryGraph graph = QueryCompiler.parse("select x.name from x in :p as Host", null, nullResolver());
        // The parameter iterator :p gives the graph parameter criteria; the resolver answers null
        // to every call.
        assertNotNull(graph.getIterParamCriteria());
        assertEquals(1, graph.getProjectionSize());
    }

    @Test
    public void rejectsBadQuery() {
        // Column 31, counted from 1, is the x that starts the condition "x.name = = 'a'".
        QueryException e = assertThrows(QueryException.class,
                () -> QueryCompiler.parse("select x from x in Host where x.name = = 'a'", null, null));
        // the line and column of the token where no alternative fits, from the lexer
        assertTrue(e.getMessage().contains("at 1,31: unexpected token: x"), e.getMessage());
        // a string that is not closed fails in the lexer
        assertThrows(QueryException.class,
                () -> QueryCompiler.parse("select x from x in Host where x.name = 'a", null, null));
    }

    private static String projection(QueryGraph graph) {
        Iterator<ProjectionNode> it = graph.getProjectionNodeIterator();
        // Only the first projection is read; the callers' queries each have exactly one.
        return it.next().getExpression();
    }

    private static IPackageResolver nullResolver() {
        // A dynamic proxy implementing IPackageResolver whose every method returns null, so no
        // real package lookup is made.
        return (IPackageResolver) Proxy.newProxyInstance(XMQLParserTest.class.getClassLoader(),
                new Class<?>[] { IPackageResolver.class }, (proxy, method, args) -> null);
    }

    /** A package with class Host: attribute name and single-valued reference peer to Host. */
    private static EPackage hostPackage() {
        EcoreFactory f = EcoreFactory.eINSTANCE;
        EPackage pkg = f.createEPackage();
        pkg.setName("pkg");
        pkg.setNsURI("http:///test/pkg.ecore");
        EClass host = f.createEClass();
        host.setName("Host");
        EAttribute name = f.createEAttribute();
        name.setName("name");
        name.setEType(EcorePackage.eINSTANCE.getEString());
        host.getEStructuralFeatures().add(name);
        EReference peer = f.createEReference();
        peer.setName("peer");
        // peer is typed by Host itself and left single-valued, so x->peer is a valid path step
        // back to Host.
        peer.setEType(host);
        host.getEStructuralFeatures().add(peer);
        pkg.getEClassifiers().add(host);
        return pkg;
    }

    @Test
    public void distinctAggregationKeepsASpaceBeforeThePath() throws Exception {
        QueryGraph graph = QueryCompiler.parse("select count(distinct x.name) from x in Host", null, null);
        // The keyword is rendered upper case with a space between DISTINCT and the path.
        assertEquals("count(DISTINCT x.name)", projection(graph));
    }

    @Test
    public void caseExpressionSeparatesBranchesAndEndsWithElseAndEnd() throws Exception {
        QueryGraph graph = QueryCompiler.parse(
                "select case x.name when 'a' then 'b' when 'c' then 'd' else 'e' end from x in Host", null, null);
        // Keywords are rendered upper case and string literals in double quotes, with each WHEN
        // branch separated by a space.
        assertEquals("CASE x.name WHEN \"a\" THEN \"b\" WHEN \"c\" THEN \"d\" ELSE \"e\" END", projection(graph));
    }

    @Test
    public void attributeNamedAsAPathStepIsAnInvalidPath() throws Exception {
        EPackage pkg = hostPackage();
        QueryGraph ok = QueryCompiler.parse("select y.name from x in Host, y in x->peer", pkg, nullResolver());
        // The valid query passes; the two below differ only in naming the attribute name where a
        // reference belongs.
        QueryCompiler.validate(ok);
        QueryGraph graph = QueryCompiler.parse("select x from x in Host, y in x->name", pkg, nullResolver());
        QueryException e = assertThrows(QueryException.class, () -> QueryCompiler.validate(graph));
        // The message quotes the offending path exactly as written.
        assertTrue(e.getMessage().contains("Path \"x->name\" is invalid."), e.getMessage());
        QueryGraph inverse = QueryCompiler.parse("select x from x in Host, y in x->inverse(name, Host)", pkg, nullResolver());
        // inverse(name, Host) fails too, because name is still an attribute.
        assertThrows(QueryException.class, () -> QueryCompiler.validate(inverse));
    }
}
