package com.ibm.xmeta.query.impl.compiler;

import antlr.RecognitionException;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * 
 * Query compiler for INF.  Turns queries into ast.
 *
 */
public class QueryCompiler {
	/** Logger **/
	private static final Logger logger_ = Logger.getLogger(QueryCompiler.class.getName());
	/**
	 * Creates a Query AST from a query string.
	 * @param queryExpression Query to parse
	 * @param thePackage the package the query is run against
	 * @param packageRegistry resolver for additional packages
	 * @return a QueryGraph
	 * @throws QueryException if the query cannot be parsed.
	 */
	public static QueryGraph parse(String queryExpression,
			EPackage thePackage, IPackageResolver packageRegistry) throws QueryException {
		StringReader reader;

	

		// The lexer reads the query with an "@" appended, so every query it sees ends with that
		// character; whatever changes here has to stay in step with what XMQLLexer and XMQLParser
		// accept at the end of input.
		reader = new StringReader(queryExpression + "@");

		XMQLLexer lexer = new XMQLLexer(reader);
		
		XMQLParser parser = new XMQLParser(lexer);

		try {			
			return parser.query(thePackage, packageRegistry);
		} catch (RecognitionException e) {			
			// Syntax errors report the line and column from antlr together with the query text as
			// given, without the appended "@".
			String msg = "Error when parsing query (" + queryExpression +") at " + e.getLine() + "," + e.getColumn() + ": " + e.getMessage();	
			QueryException ex = new QueryException(msg);
			logger_.log(Level.SEVERE, "", ex);			
			throw ex;
		}catch(Throwable e) {
			// Any other failure while lexing or parsing is also turned into a QueryException, so
			// callers only ever see that type; the cause is logged, not attached.
			QueryException ex = new QueryException("Error when parsing query (" + queryExpression +"): " + e.getMessage());
			logger_.log(Level.SEVERE, "", ex);			
			throw ex;
		}
	}
	

	/** 
	 * Type checks the given query graph.
	 * @param graph
	 * @throws QueryException
	 */
	static public void validate(QueryGraph graph) throws QueryException {
		graph.typeCheck();
	}
	

}
