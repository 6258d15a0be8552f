package com.ibm.xmeta.query.impl.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.IteratorNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * XMQL text through XMQLLexer and XMQLParser (QueryCompiler.parse): a good query becomes a query
 * graph, a bad one a QueryException.
 */
public class XMQLParserTest {

    private static List<Integer> tokenTypes(String text) throws Exception {
        XMQLLexer lexer = new XMQLLexer(new StringReader(text));
        List<Integer> types = new ArrayList<Integer>();
        for (antlr.Token t = lexer.nextToken(); t.getType() != XMQLLexerTokenTypes.EOF; t = lexer.nextToken()) {
            types.add(t.getType());
        }
        return types;
    }

    @Test
    public void lexesKeywordsOperatorsAndLiterals() throws Exception {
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
        QueryGraph graph = QueryCompiler.parse("select distinct x.name as n, rid(y) from x in pkg::Host, "
                + "y in x->hosts where x.name like 'a%' and not (y.size > 10 or y.created = timestamp \"2010-01-02 03:04:05\") "
                + "order by x.name desc", null, null);
        assertTrue(graph.isDistinct());
        int iterators = 0;
        for (Iterator<IteratorNode> it = graph.getIteratorNodeIterator(); it.hasNext(); it.next()) {
            iterators++;
        }
        assertEquals(2, iterators);
        assertEquals(2, graph.getProjectionSize());
        assertTrue(graph.hasCriteriaNode());
        assertTrue(graph.hasOrderByNode());
        assertFalse(graph.hasGroupByPath());
    }

    @Test
    public void parsesQueryOverParameter() throws Exception {
        // "x in :p as path" makes the parser compile a subquery text that has no end marker
        IPackageResolver resolver = (IPackageResolver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IPackageResolver.class }, (proxy, method, args) -> null);
        QueryGraph graph = QueryCompiler.parse("select x.name from x in :p as Host", null, resolver);
        assertNotNull(graph.getIterParamCriteria());
        assertEquals(1, graph.getProjectionSize());
    }

    @Test
    public void rejectsBadQuery() {
        QueryException e = assertThrows(QueryException.class,
                () -> QueryCompiler.parse("select x from x in Host where x.name = = 'a'", null, null));
        // the line and column of the token where no alternative fits, from the lexer
        assertTrue(e.getMessage().contains("at 1,31: unexpected token: x"), e.getMessage());
        // a string that is not closed fails in the lexer
        assertThrows(QueryException.class,
                () -> QueryCompiler.parse("select x from x in Host where x.name = 'a", null, null));
    }
}
