package com.ibm.xmeta.query.impl.compiler;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.XMetaConstants;
import com.ibm.xmeta.query.impl.graph.AggregationNode;
import com.ibm.xmeta.query.impl.graph.CaseExpressionNode;
import com.ibm.xmeta.query.impl.graph.CriteriaNode;
import com.ibm.xmeta.query.impl.graph.ExpressionNode;
import com.ibm.xmeta.query.impl.graph.FunctionNode;
import com.ibm.xmeta.query.impl.graph.IteratorNode;
import com.ibm.xmeta.query.impl.graph.LiteralNode;
import com.ibm.xmeta.query.impl.graph.OrderByNode;
import com.ibm.xmeta.query.impl.graph.ParameterNode;
import com.ibm.xmeta.query.impl.graph.PathNode;
import com.ibm.xmeta.query.impl.graph.ProjectionNode;
import com.ibm.xmeta.query.impl.graph.QueryGraph;
import com.ibm.xmeta.query.impl.graph.ReferenceNode;
import com.ibm.xmeta.query.impl.graph.RestrictToNode;
import com.ibm.xmeta.query.impl.graph.TypedNode;
import com.ibm.xmeta.query.impl.graph.ValueSubqueryNode;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.emf.ecore.EPackage;

/**
 * Parser class for productions with the capabily to compile EMF based queries
 * using full XMQL syntax into <code>QueryGraph</code> objects. Typically this
 * parser is used by initializing it with an instance of <code>XMQLLexer</code>.
 *
 */
public class XMQLParser extends antlr.LLkParser implements
		XMQLLexerTokenTypes {

	/**
	 * The productions look up to three tokens ahead (LA(3)), so the public constructors fix k at
	 * 3. A caller of this protected form supplies k itself.
	 */
	protected XMQLParser(TokenBuffer tokenBuf, int k) {
		super(tokenBuf, k);
		// ANTLR uses tokenNames to name tokens in recognition error messages.
		tokenNames = _tokenNames;
	}

	public XMQLParser(TokenBuffer tokenBuf) {
		this(tokenBuf, 3);
	}

	protected XMQLParser(TokenStream lexer, int k) {
		super(lexer, k);
		tokenNames = _tokenNames;
	}

	public XMQLParser(TokenStream lexer) {
		this(lexer, 3);
	}

	public XMQLParser(ParserSharedInputState state) {
		super(state, 3);
		tokenNames = _tokenNames;
	}

	/**
	 * The entry production. A <code>query</code> contains the following
	 * sub-productions: <code>projectionAttributes</code>,
	 * <code>from_clause</code>,
	 * <code>where_clause</code>, <code>groupBy_clause</code> and
	 * <code>orderBy_clause</code>.
	 */
	public final QueryGraph query(EPackage thePackage,
			IPackageResolver packageRegistry) throws RecognitionException,
			TokenStreamException {
		// Optional clauses must come in the order where, group by, order by, and the query must
		// end with TOK_AMPERSAND, "end of query" in _tokenNames. Each switch below lists the tokens
		// that may follow a skipped clause, so adding or reordering a clause means changing those
		// lists too.
		QueryGraph queryGraph = null;

		queryGraph = new QueryGraph(thePackage, packageRegistry);

		match(LITERAL_select);
		{
			switch (LA(1)) {
			case LITERAL_distinct: {
				match(LITERAL_distinct);
				// Semantic actions run only when inputState.guessing is 0. During a
				// syntactic-predicate trial parse the graph must stay untouched, because the same
				// tokens are parsed again after the rewind.
				if (inputState.guessing == 0) {
					queryGraph.setDistinct(true);
				}
				break;
			}
			default: {
				if (!_tokenSet_0.member(LA(1))) {
					throw new NoViableAltException(LT(1), getFilename());
				}
				break;
			}
			}
		}
		projectionAttributes(queryGraph);
		from_clause(queryGraph);
		{
			switch (LA(1)) {
			case LITERAL_where: {
				where_clause(queryGraph);
				break;
			}
			case TOK_AMPERSAND:
			case LITERAL_order:
			case LITERAL_group: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		{
			switch (LA(1)) {
			case LITERAL_group: {
				groupBy_clause(queryGraph);
				break;
			}
			case TOK_AMPERSAND:
			case LITERAL_order: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		{
			switch (LA(1)) {
			case LITERAL_order: {
				orderBy_clause(queryGraph);
				break;
			}
			case TOK_AMPERSAND: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(TOK_AMPERSAND);
		return queryGraph;
	}

	/**
	 * A <code>projectionAttributes</code> contains one or many
	 * <code>projection</code> sub-productions separated by commas. Or, the
	 * projection attributes could be specified by the star.
	 */
	public final void projectionAttributes(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// A star (TOK_STAR) replaces the whole list rather than being one element of it. "*, a"
		// fails, because the caller expects from right after the star.
		if ((_tokenSet_1.member(LA(1)))) {
			projection(queryGraph);
			{
				_loop21: do {
					if ((LA(1) == TOK_COMMA)) {
						match(TOK_COMMA);
						projection(queryGraph);
					} else {
						break _loop21;
					}

				} while (true);
			}
		} else if ((LA(1) == TOK_STAR)) {
			match(TOK_STAR);
			if (inputState.guessing == 0) {
				// The star is stored as a one-element relationship path "*", the same form
				// aggrExpr builds for a star argument.
				PathNode pathExpr = new PathNode();
				pathExpr.setRelationshipPath(new String[] { "*" });
				queryGraph.addProjectionNode(new ProjectionNode(pathExpr));
			}
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}

	}

	/**
	 * A <code>from_clause</code> consists of the keyword from followed by one
	 * or many iterator definitions joined by join operators, or by a single
	 * iterator over the entries of a query result given as a parameter.
	 */
	public final void from_clause(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		Token id = null;
		Token id1 = null;
		Token id2 = null;
		Token id3 = null;

		PathNode pathExpr = null;
		boolean isLeftOuter = false;
		IteratorNode iNode = null;

		match(LITERAL_from);
		// The two forms are told apart by the third token. An Identifier starts a path (x in
		// path), while a colon (TOK_COLON) starts the parameter form (x in :p as path).
		if ((LA(1) == Identifier) && (LA(2) == LITERAL_in) && (LA(3) == Identifier)) {
			id = LT(1);
			match(Identifier);
			match(LITERAL_in);
			pathExpr = pathExpr();
			if (inputState.guessing == 0) {
				iNode = new IteratorNode(id.getText(), pathExpr);
				queryGraph.addIteratorNode(iNode);
			}
			{
				switch (LA(1)) {
				case LITERAL_restrictTo: {
					match(LITERAL_restrictTo);
					match(TOK_LPAREN);
					// restrictTo and restrictExactlyTo differ only in the flag passed on. The
					// parentheses around the criterion are matched here.
					restrictTo_clause(queryGraph, iNode, false);
					match(TOK_RPAREN);
					break;
				}
				case LITERAL_restrictExactlyTo: {
					match(LITERAL_restrictExactlyTo);
					match(TOK_LPAREN);
					restrictTo_clause(queryGraph, iNode, true);
					match(TOK_RPAREN);
					break;
				}
				// A right parenthesis may follow because from_clause is also used by valueSubQuery
				// and inSubQuery, which close with ')'.
				case TOK_RPAREN:
				case TOK_COMMA:
				case TOK_AMPERSAND:
				case LITERAL_inner:
				case LITERAL_join:
				case LITERAL_left:
				case LITERAL_order:
				case LITERAL_group:
				case LITERAL_where: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			{
				// Each further iterator needs a join operator first. A comma or [inner] join gives
				// an inner iterator, and left [outer] join gives a left-outer one.
				_loop27: do {
					if ((_tokenSet_2.member(LA(1)))) {
						isLeftOuter = joinOperator();
						id1 = LT(1);
						match(Identifier);
						match(LITERAL_in);
						pathExpr = pathExpr();
						if (inputState.guessing == 0) {
							iNode = new IteratorNode(id1.getText(), pathExpr,
									isLeftOuter);
							queryGraph.addIteratorNode(iNode);
						}
						{
							switch (LA(1)) {
							case LITERAL_restrictTo: {
								match(LITERAL_restrictTo);
								match(TOK_LPAREN);
								restrictTo_clause(queryGraph, iNode, false);
								match(TOK_RPAREN);
								break;
							}
							case LITERAL_restrictExactlyTo: {
								match(LITERAL_restrictExactlyTo);
								match(TOK_LPAREN);
								restrictTo_clause(queryGraph, iNode, true);
								match(TOK_RPAREN);
								break;
							}
							case TOK_RPAREN:
							case TOK_COMMA:
							case TOK_AMPERSAND:
							case LITERAL_inner:
							case LITERAL_join:
							case LITERAL_left:
							case LITERAL_order:
							case LITERAL_group:
							case LITERAL_where: {
								break;
							}
							default: {
								throw new NoViableAltException(LT(1),
										getFilename());
							}
							}
						}
					} else {
						break _loop27;
					}

				} while (true);
			}
		} else if ((LA(1) == Identifier) && (LA(2) == LITERAL_in) && (LA(3) == TOK_COLON)) {
			// The parameter form allows exactly one iterator, with no joins and no restrictTo
			// after it.
			id2 = LT(1);
			match(Identifier);
			match(LITERAL_in);
			match(TOK_COLON);
			id3 = LT(1);
			match(Identifier);
			match(LITERAL_as);
			pathExpr = pathExpr();
			if (inputState.guessing == 0) {
				queryGraph.addIteratorNode(new IteratorNode(id2.getText(),
						pathExpr, new ParameterNode(id3.getText())));
				// The iterator is limited to the entries of the query result named by the
				// parameter. For parameter p the built text is: select rid(y) from x in
				// query::QueryResult, y in x->entry where rid(x) = ":p". The parameter name
				// appears inside double quotes, not as a parameter token.
				String subQueryExpression = "select rid(y) from x in query::QueryResult, y in x->entry"
						+ " where rid(x) = "
						+ '\"'
						+ ":"
						+ id3.getText()
						+ '\"';
				StringReader reader = new StringReader(subQueryExpression);
				// A fresh lexer and parser compile that text. This runs only outside guessing, so
				// a trial parse never builds the subquery.
				XMQLLexer lexer = new XMQLLexer(reader);
				XMQLParser parser = new XMQLParser(lexer);
				EPackage epkg = null;
				// The subquery is resolved against the model registered under the query.ecore URI.
				// If the lookup throws, parsing stops with a recognition error.
				try {
					epkg = queryGraph.getPackageResolver().getRegisteredModel(
							"http:///query.ecore");
				} catch (Exception e) {
					throw new RecognitionException(e.toString(), getFilename(),
							id3.getLine(), id3.getColumn());
				}
				// Recognition errors from the nested parse propagate out of this production like
				// any other.
				QueryGraph subQueryGraph = parser.query(epkg,
						queryGraph.getPackageResolver());
				// The result becomes rid(iterator) in (subquery), stored as the graph's
				// iterator-parameter criteria rather than as where criteria. RID_FUNCTION is the code
				// function() assigns to the rid token.
				CriteriaNode iterParamCriteria = new CriteriaNode();
				// rid function
				FunctionNode funcNode = new FunctionNode(XMetaConstants.RID_FUNCTION);
				Vector args = new Vector();
				pathExpr = new PathNode();
				String[] relPath = { id2.getText() };
				pathExpr.setRelationshipPath(relPath);
				args.addElement(pathExpr);
				funcNode.setArguments(args);

				iterParamCriteria.addIn(funcNode, subQueryGraph);
				queryGraph.setIterParamCriteria(iterParamCriteria);
			}
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}

	}

	/**
	 * A <code>where_clause</code> consists of the keyword where followed by a
	 * <code>orExpr</code> sub-production to specify the boolean expressions in
	 * the where clause of the query. Each query can have at most one
	 * <code>where_clause</code>.
	 */
	public final void where_clause(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// The criteria node is attached only after the whole condition has parsed, so a failing
		// condition leaves the graph's criteria unset.
		CriteriaNode critNode = new CriteriaNode();

		match(LITERAL_where);
		orExpr(critNode);
		if (inputState.guessing == 0) {
			queryGraph.setCriteriaNode(critNode);
		}
	}

	/**
	 * A <code>groupBy_clause</code> consists of the keywords group by followed
	 * by one or many <code>groupCriterion</code> separated by commas and an
	 * optional having condition.
	 */
	public final void groupBy_clause(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// This will be used to store having subquery
		CriteriaNode critNode = new CriteriaNode();

		// Tokens 73 and 70 are group and by. Having must come before order by, since only order or
		// end of query may follow it.
		match(LITERAL_group);
		match(LITERAL_by);
		groupCriterion(queryGraph);
		{
			_loop41: do {
				if ((LA(1) == TOK_COMMA)) {
					match(TOK_COMMA);
					groupCriterion(queryGraph);
				} else {
					break _loop41;
				}

			} while (true);
		}
		{
			switch (LA(1)) {
			case LITERAL_having: {
				match(LITERAL_having);
				// The having condition reuses the where-condition grammar and is stored through
				// setHaving.
				orExpr(critNode);
				if (inputState.guessing == 0) {
					queryGraph.setHaving(critNode);
				}
				break;
			}
			case TOK_AMPERSAND:
			case LITERAL_order: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
	}

	/**
	 * A <code>orderBy_clause</code> consists of the keywords order by followed
	 * by one or many <code>sortCriterion</code> separated by commas.
	 */
	public final void orderBy_clause(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// Order by is the last clause: sortCriterion accepts only a comma or end of query after
		// each entry.
		match(LITERAL_order);
		match(LITERAL_by);
		sortCriterion(queryGraph);
		{
			_loop45: do {
				if ((LA(1) == TOK_COMMA)) {
					match(TOK_COMMA);
					sortCriterion(queryGraph);
				} else {
					break _loop45;
				}

			} while (true);
		}
	}

	/**
	 * A <code>valueSubquery</code> is a query embeded in a Select query. It is
	 * enclosed within a pair of parenthesis and is used to compute aggregated
	 * values.
	 */
	public final ValueSubqueryNode valueSubQuery() throws RecognitionException,
			TokenStreamException {
		ValueSubqueryNode valSubQuery = null;

		// Value subqueries get a graph with no package and no resolver. They allow exactly one
		// aggregate projection plus from and an optional where; a comma after the aggregate fails
		// at the from match.
		QueryGraph queryGraph = new QueryGraph(null, null);

		match(TOK_LPAREN);
		match(LITERAL_select);
		aggregateProjection(queryGraph);
		from_clause(queryGraph);
		{
			switch (LA(1)) {
			case LITERAL_where: {
				where_clause(queryGraph);
				break;
			}
			case TOK_RPAREN: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(TOK_RPAREN);
		if (inputState.guessing == 0) {
			// The node is created only outside guessing, so during a trial parse this returns
			// null.
			valSubQuery = new ValueSubqueryNode(queryGraph);
		}

		return valSubQuery;
	}

	/**
	 * A <code>aggregateProjection</code> contains a single aggregated
	 * <code>projection</code> production with an optional alias. This is used
	 * by <code>valueSubQuery</code> and <code>projection</code>.
	 */
	public final void aggregateProjection(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		Token id = null;

		AggregationNode aggNode = null;
		String alias = null;

		// The alias (as Identifier) is optional. Without it, null is passed both to ProjectionNode
		// and to addProjectionNode.
		aggNode = aggrExpr();
		{
			switch (LA(1)) {
			case LITERAL_as: {
				match(LITERAL_as);
				id = LT(1);
				match(Identifier);
				if (inputState.guessing == 0) {
					alias = id.getText();
				}
				break;
			}
			case TOK_COMMA:
			case LITERAL_from: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		if (inputState.guessing == 0) {
			queryGraph.addProjectionNode(new ProjectionNode(aggNode, alias),
					alias);
		}
	}

	/**
	 * A <code>inSubQuery</code> is a query embeded in a Select query. It is
	 * enclosed within a pair of parenthesis and is used by in and exists
	 * conditions.
	 */
	public final QueryGraph inSubQuery() throws RecognitionException,
			TokenStreamException {
		QueryGraph queryGraph = null;

		// In-subqueries also get a graph with no package and no resolver. Unlike the top-level
		// query they take no group by or order by, and they end with ')' instead of end of query.
		queryGraph = new QueryGraph(null, null);

		match(TOK_LPAREN);
		match(LITERAL_select);
		projectionAttributes(queryGraph);
		from_clause(queryGraph);
		{
			switch (LA(1)) {
			case LITERAL_where: {
				where_clause(queryGraph);
				break;
			}
			case TOK_RPAREN: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(TOK_RPAREN);
		return queryGraph;
	}

	/**
	 * A <code>pathExpr</code> is navigation expression in the OCL sense. It
	 * consists of an optional <code>packagePath</code>, a
	 * <code>relationshipPath</code> and an optional attribute accessed with
	 * the dot operator.
	 */
	public final PathNode pathExpr() throws RecognitionException,
			TokenStreamException {
		// Example: a::b::C->ref.name gives package path [a, b], relationship path [C, ref] and
		// accessed attribute name.
		PathNode pathNode = new PathNode();

		Token id = null;
		String[] path1 = null;
		ReferenceNode[] path2 = null;

		path1 = packagePath();
		path2 = relationshipPath();
		if (inputState.guessing == 0) {
			// The package path is null when no package prefix was written.
			pathNode.setPackagePath(path1);
			pathNode.setRelationshipPath(path2);
		}
		{
			switch (LA(1)) {
			case TOK_DOT: {
				match(TOK_DOT);
				id = LT(1);
				match(Identifier);
				if (inputState.guessing == 0) {
					pathNode.setAttributeAccessed(id.getText());
				}
				break;
			}
			default: {
				if (!_tokenSet_3.member(LA(1))) {
					throw new NoViableAltException(LT(1), getFilename());
				}
				break;
			}
			}
		}
		return pathNode;
	}

	/**
	 * Returns a production that has the capability to parse the
	 * <code>restrictTo</code> clause in the from clause of the grammar. <br>
	 * <br>
	 * The RestricTo clause contains a single path expression.
	 */
	public final void restrictTo_clause(QueryGraph queryGraph,
			IteratorNode iNode, boolean restrictExactlyTo)
			throws RecognitionException, TokenStreamException {

		// Delegates directly; the surrounding parentheses are matched by from_clause.
		restrictToCriterion(queryGraph, iNode, restrictExactlyTo);
	}

	/**
	 * Returns a boolean that indicates if the left outer join operator was used
	 * in the from clause.
	 */
	public final boolean joinOperator() throws RecognitionException,
			TokenStreamException {
		boolean isLeftOuter = false;

		// Returns true only for left [outer] join. A comma and [inner] join both return false.
		switch (LA(1)) {
		case TOK_COMMA: {
			match(TOK_COMMA);
			if (inputState.guessing == 0) {
				isLeftOuter = false;
			}
			break;
		}
		case LITERAL_inner:
		case LITERAL_join: {
			{
				switch (LA(1)) {
				case LITERAL_inner: {
					match(LITERAL_inner);
					break;
				}
				case LITERAL_join: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(LITERAL_join);
			if (inputState.guessing == 0) {
				isLeftOuter = false;
			}
			break;
		}
		case LITERAL_left: {
			match(LITERAL_left);
			{
				switch (LA(1)) {
				case LITERAL_outer: {
					match(LITERAL_outer);
					break;
				}
				case LITERAL_join: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(LITERAL_join);
			if (inputState.guessing == 0) {
				isLeftOuter = true;
			}
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return isLeftOuter;
	}

	/**
	 * Returns a production that has the capability to parse the a projection.
	 * The projection attribute are specified by the following grammar elements:
	 * <ul>
	 * <li><code>pathProjection</code></li>
	 * <li><code>aggregateProjection</code></li>
	 * <li><code>functionProjection</code></li>
	 * <li><code>caseProjection</code></li>
	 * </ul>
	 */
	public final void projection(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// Dispatches on the first token: an Identifier for a path, an aggregator keyword,
		// a function keyword or case.
		switch (LA(1)) {
		case Identifier: {
			pathProjection(queryGraph);
			break;
		}
		case LITERAL_avg:
		case LITERAL_max:
		case LITERAL_min:
		case LITERAL_sum:
		case LITERAL_count: {
			aggregateProjection(queryGraph);
			break;
		}
		case LITERAL_upper:
		case LITERAL_lower:
		case LITERAL_length:
		case LITERAL_rid:
		case LITERAL_class:
		case LITERAL_package:
		case LITERAL_container:
		case LITERAL_isEmpty:
		case LITERAL_concat:
		case LITERAL_substr:
		case LITERAL_locate:
		case LITERAL_rtrim:
		case LITERAL_ltrim:
		case LITERAL_replace:
		case LITERAL_coalesce:
		case LITERAL_index: {
			functionProjection(queryGraph);
			break;
		}
		case LITERAL_case: {
			caseProjection(queryGraph);
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
	}

	/**
	 * A <code>pathProjection</code> consists of a <code>pathExpr</code>
	 * sub-production and an optional name to indicate alias for the
	 * expressions. A projection attribute specification need not have an alias.
	 */
	public final void pathProjection(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		Token id = null;

		PathNode pathExpr = null;
		String alias = null;

		// Only a comma or from may follow a projection and its optional alias.
		pathExpr = pathExpr();
		{
			switch (LA(1)) {
			case LITERAL_as: {
				match(LITERAL_as);
				id = LT(1);
				match(Identifier);
				if (inputState.guessing == 0) {
					alias = id.getText();
				}
				break;
			}
			case TOK_COMMA:
			case LITERAL_from: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		if (inputState.guessing == 0) {
			queryGraph.addProjectionNode(new ProjectionNode(pathExpr, alias),
					alias);
		}
	}

	/**
	 * A <code>functionProjection</code> consists of a <code>funcExpr</code>
	 * sub-production and an optional name to indicate alias for the
	 * expressions. A projection attribute specification need not have an alias.
	 */
	public final void functionProjection(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		Token id = null;

		FunctionNode funcNode = null;
		String alias = null;

		funcNode = funcExpr();
		{
			switch (LA(1)) {
			case LITERAL_as: {
				match(LITERAL_as);
				id = LT(1);
				match(Identifier);
				if (inputState.guessing == 0) {
					alias = id.getText();
				}
				break;
			}
			case TOK_COMMA:
			case LITERAL_from: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		if (inputState.guessing == 0) {
			queryGraph.addProjectionNode(new ProjectionNode(funcNode, alias),
					alias);
		}
	}

	/**
	 * A <code>caseProjection</code> consists of a <code>caseExpr</code>
	 * sub-production and an optional name to indicate alias for the
	 * expressions. A projection attribute specification need not have an alias.
	 */
	public final void caseProjection(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		Token id = null;

		CaseExpressionNode ceNode = null;
		String alias = null;

		ceNode = caseExpr();
		{
			switch (LA(1)) {
			case LITERAL_as: {
				match(LITERAL_as);
				id = LT(1);
				match(Identifier);
				if (inputState.guessing == 0) {
					alias = id.getText();
				}
				break;
			}
			case TOK_COMMA:
			case LITERAL_from: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		if (inputState.guessing == 0) {
			queryGraph.addProjectionNode(new ProjectionNode(ceNode, alias),
					alias);
		}
	}

	/**
	 * Returns a integer that indicates the aggregator used. The aggregator
	 * productions is specified by the following capture symbols:
	 * <ul>
	 * <li><code>avg</code></li>
	 * <li><code>max</code></li>
	 * <li><code>min</code></li>
	 * <li><code>sum</code></li>
	 * <li><code>count</code></li>
	 * </ul>
	 */
	public final int aggregator() throws RecognitionException,
			TokenStreamException {
		// AggregationNode receives these XMetaConstants codes, so they have to match how it
		// reads them.
		int agg = 0;

		switch (LA(1)) {
		case LITERAL_avg: {
			match(LITERAL_avg);
			if (inputState.guessing == 0) {
				agg = XMetaConstants.AVG_AGGREGATOR;
			}
			break;
		}
		case LITERAL_max: {
			match(LITERAL_max);
			if (inputState.guessing == 0) {
				agg = XMetaConstants.MAX_AGGREGATOR;
			}
			break;
		}
		case LITERAL_min: {
			match(LITERAL_min);
			if (inputState.guessing == 0) {
				agg = XMetaConstants.MIN_AGGREGATOR;
			}
			break;
		}
		case LITERAL_sum: {
			match(LITERAL_sum);
			if (inputState.guessing == 0) {
				agg = XMetaConstants.SUM_AGGREGATOR;
			}
			break;
		}
		case LITERAL_count: {
			match(LITERAL_count);
			if (inputState.guessing == 0) {
				agg = XMetaConstants.COUNT_AGGREGATOR;
			}
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return agg;
	}

	/**
	 * Returns a integer that indicates the function used. The function
	 * productions is specified by the following capture symbols:
	 * <ul>
	 * <li><code>upper</code></li>
	 * <li><code>lower</code></li>
	 * <li><code>length</code></li>
	 * <li><code>rid</code></li>
	 * <li><code>class</code></li>
	 * <li><code>package</code></li>
	 * <li><code>container</code></li>
	 * <li><code>isEmpty</code></li>
	 * <li><code>concat</code></li>
	 * <li><code>substr</code></li>
	 * <li><code>locate</code></li>
	 * <li><code>rtrim</code></li>
	 * <li><code>ltrim</code></li>
	 * <li><code>replace</code></li>
	 * <li><code>coalesce</code></li>
	 * <li><code>index</code></li>
	 * </ul>
	 */
	public final int function() throws RecognitionException,
			TokenStreamException {
		// from_clause builds its rid function with the same code, RID_FUNCTION.
		int fun = 0;

		switch (LA(1)) {
		case LITERAL_upper: {
			match(LITERAL_upper);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.UPPER_FUNCTION;
			}
			break;
		}
		case LITERAL_lower: {
			match(LITERAL_lower);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.LOWER_FUNCTION;
			}
			break;
		}
		case LITERAL_length: {
			match(LITERAL_length);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.LENGTH_FUNCTION;
			}
			break;
		}
		case LITERAL_rid: {
			match(LITERAL_rid);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.RID_FUNCTION;
			}
			break;
		}
		case LITERAL_class: {
			match(LITERAL_class);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.CLASS_FUNCTION;
			}
			break;
		}
		case LITERAL_package: {
			match(LITERAL_package);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.PACKAGE_FUNCTION;
			}
			break;
		}
		case LITERAL_container: {
			match(LITERAL_container);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.CONTAINER_FUNCTION;
			}
			break;
		}
		case LITERAL_isEmpty: {
			match(LITERAL_isEmpty);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.ISEMPTY_FUNCTION;
			}
			break;
		}
		case LITERAL_concat: {
			match(LITERAL_concat);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.CONCAT_FUNCTION;
			}
			break;
		}
		case LITERAL_substr: {
			match(LITERAL_substr);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.SUBSTR_FUNCTION;
			}
			break;
		}
		case LITERAL_locate: {
			match(LITERAL_locate);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.LOCATE_FUNCTION;
			}
			break;
		}
		case LITERAL_rtrim: {
			match(LITERAL_rtrim);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.RTRIM_FUNCTION;
			}
			break;
		}
		case LITERAL_ltrim: {
			match(LITERAL_ltrim);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.LTRIM_FUNCTION;
			}
			break;
		}
		case LITERAL_replace: {
			match(LITERAL_replace);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.REPLACE_FUNCTION;
			}
			break;
		}
		case LITERAL_coalesce: {
			match(LITERAL_coalesce);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.COALESCE_FUNCTION;
			}
			break;
		}
		case LITERAL_index: {
			match(LITERAL_index);
			if (inputState.guessing == 0) {
				fun = XMetaConstants.INDEX_FUNCTION;
			}
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return fun;
	}

	/**
	 * A <code>aggrExpr</code> consists of an aggregator followed by a
	 * <code>pathExpr</code> in parenthesis, optionally preceded by distinct.
	 * Instead of a <code>pathExpr</code> a multiply can be used as well.
	 */
	public final AggregationNode aggrExpr() throws RecognitionException,
			TokenStreamException {
		AggregationNode aggrNode = null;

		PathNode pathExpr = null;
		boolean distinctFlag = false;
		int agg = 0;

		agg = aggregator();
		// The argument may be preceded by distinct and is either one path expression or a star. A
		// star becomes the one-element relationship path "*".
		match(TOK_LPAREN);
		{
			switch (LA(1)) {
			case LITERAL_distinct: {
				match(LITERAL_distinct);
				if (inputState.guessing == 0) {
					distinctFlag = true;
				}
				break;
			}
			case TOK_STAR:
			case Identifier: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		{
			switch (LA(1)) {
			case Identifier: {
				pathExpr = pathExpr();
				break;
			}
			case TOK_STAR: {
				match(TOK_STAR);
				if (inputState.guessing == 0) {
					pathExpr = new PathNode();
					pathExpr.setRelationshipPath(new String[] { "*" });
				}
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(TOK_RPAREN);
		if (inputState.guessing == 0) {
			aggrNode = new AggregationNode(agg, distinctFlag, pathExpr);
		}
		return aggrNode;
	}

	/**
	 * A <code>funcExpr</code> consists of a function followed by one or many
	 * <code>funcArguments</code> separated by commas in parenthesis.
	 */
	public final FunctionNode funcExpr() throws RecognitionException,
			TokenStreamException {
		FunctionNode funcNode = null;

		// At least one argument is required. Arguments keep their source order in the Vector.
		Vector args = new Vector();
		int func = 0;

		func = function();
		match(TOK_LPAREN);
		funcArguments(args);
		{
			_loop94: do {
				if ((LA(1) == TOK_COMMA)) {
					match(TOK_COMMA);
					funcArguments(args);
				} else {
					break _loop94;
				}

			} while (true);
		}
		match(TOK_RPAREN);
		if (inputState.guessing == 0) {
			funcNode = new FunctionNode(func);
			funcNode.setArguments(args);
		}
		return funcNode;
	}

	/**
	 * A <code>sortCriterion</code> consists of an <code>expression</code> and
	 * an optional ordering scheme. The valid ordering schemes are <i>asc</i>
	 * and <i>desc</i>. By default, the ordering scheme is assumed to be
	 * ascending if no scheme is specified.
	 */
	public final void sortCriterion(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		// Without asc or desc the sort is ascending.
		boolean descending = false;
		TypedNode expr = null;

		expr = expression();
		{
			switch (LA(1)) {
			case LITERAL_asc:
			case LITERAL_desc: {
				{
					switch (LA(1)) {
					case LITERAL_asc: {
						match(LITERAL_asc);
						if (inputState.guessing == 0) {
							descending = false;
						}
						break;
					}
					case LITERAL_desc: {
						match(LITERAL_desc);
						if (inputState.guessing == 0) {
							descending = true;
						}
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				break;
			}
			case TOK_COMMA:
			case TOK_AMPERSAND: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		if (inputState.guessing == 0) {
			queryGraph.addOrderByNode(new OrderByNode(expr, descending));
		}
	}

	/**
	 * An <code>expression</code> consists of a <code>pathExpr</code> or a
	 * <code>aggrExpr</code> or a <code>funcExpr</code> or a
	 * <code>literal</code> or a <code>valueSubQuery</code> or a
	 * <code>parameter</code>.
	 */
	public final TypedNode expression() throws RecognitionException,
			TokenStreamException {
		TypedNode node = null;

		// A left parenthesis here always starts a value subquery, which then requires select. The
		// literal alternatives mirror those in literal().
		switch (LA(1)) {
		case Identifier: {
			node = pathExpr();
			break;
		}
		case TOK_INTEGER:
		case TOK_APPROXIMATE_NUMERIC_LITERAL:
		case TOK_EXACT_NUMERIC_LITERAL:
		case CharLiteral:
		case StringLiteral:
		case LITERAL_true:
		case LITERAL_false:
		case LITERAL_timestamp: {
			node = literal();
			break;
		}
		case LITERAL_avg:
		case LITERAL_max:
		case LITERAL_min:
		case LITERAL_sum:
		case LITERAL_count: {
			node = aggrExpr();
			break;
		}
		case TOK_LPAREN: {
			node = valueSubQuery();
			break;
		}
		case LITERAL_upper:
		case LITERAL_lower:
		case LITERAL_length:
		case LITERAL_rid:
		case LITERAL_class:
		case LITERAL_package:
		case LITERAL_container:
		case LITERAL_isEmpty:
		case LITERAL_concat:
		case LITERAL_substr:
		case LITERAL_locate:
		case LITERAL_rtrim:
		case LITERAL_ltrim:
		case LITERAL_replace:
		case LITERAL_coalesce:
		case LITERAL_index: {
			node = funcExpr();
			break;
		}
		case TOK_COLON: {
			node = parameter();
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return node;
	}

	/**
	 * A <code>groupCriterion</code> consists of a <code>pathExpr</code>
	 */
	public final void groupCriterion(QueryGraph queryGraph)
			throws RecognitionException, TokenStreamException {

		PathNode pathExpr = null;

		// Group by accepts only path expressions, not functions or aggregates.
		pathExpr = pathExpr();
		if (inputState.guessing == 0) {
			queryGraph.addGroupByPath(pathExpr);
		}
	}

	/**
	 * A <code>orExpr</code> consists of a <code>andExpr</code> or a
	 * <code>orExpr</code> joined by the logical operator or.
	 */
	public final void orExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		CriteriaNode orCritNode = null;

		// The first operand is parsed into critNode itself, and each further or operand gets its
		// own node attached through addOrCriteria. Example: a or b or c puts a into critNode and
		// adds two or children.
		andExpr(critNode);
		{
			_loop126: do {
				if ((LA(1) == LITERAL_or)) {
					match(LITERAL_or);
					if (inputState.guessing == 0) {
						orCritNode = new CriteriaNode();
					}
					andExpr(orCritNode);
					if (inputState.guessing == 0) {
						critNode.addOrCriteria(orCritNode);
					}
				} else {
					break _loop126;
				}

			} while (true);
		}
	}

	/**
	 * A <code>andExpr</code> consists of a <code>notExpr</code> or a
	 * <code>andExpr</code> joined by the logical operator and.
	 */
	public final void andExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		CriteriaNode andCritNode = null;

		// Same shape one level down: the first operand goes into critNode itself, and later and
		// operands become children through addAndCriteria.
		notExpr(critNode);
		{
			_loop129: do {
				if ((LA(1) == LITERAL_and)) {
					match(LITERAL_and);
					if (inputState.guessing == 0) {
						andCritNode = new CriteriaNode();
					}
					notExpr(andCritNode);
					if (inputState.guessing == 0) {
						critNode.addAndCriteria(andCritNode);
					}
				} else {
					break _loop129;
				}

			} while (true);
		}
	}

	/**
	 * A <code>notExpr</code> consists of an optionally negated
	 * <code>quantifierExpr</code>. The logical operators for negation are bang
	 * and not.
	 */
	public final void notExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		// Tokens 19 and 78 are the two spellings of negation. negate() is called on the node
		// passed in, before any later and/or operands are attached to that same node.
		boolean negative = false;

		{
			switch (LA(1)) {
			case TOK_NOT:
			case LITERAL_not: {
				{
					switch (LA(1)) {
					case TOK_NOT: {
						match(TOK_NOT);
						break;
					}
					case LITERAL_not: {
						match(LITERAL_not);
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					negative = true;
				}
				break;
			}
			default: {
				if (!_tokenSet_4.member(LA(1))) {
					throw new NoViableAltException(LT(1), getFilename());
				}
				break;
			}
			}
		}
		quantifierExpr(critNode);
		if (inputState.guessing == 0) {
			if (negative) {
				critNode.negate();
			}
		}
	}

	/**
	 * A <code>quantifierExpr</code> consists of a <code>valueExpr</code> or a
	 * exists expression or a <code>orExpr</code> in parenthesis.
	 */
	public final void quantifierExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		// This is a syntactic predicate. valueExpr is tried with guessing raised and the input
		// marked, and the input is rewound either way. On success, valueExpr runs a second time
		// with actions on. Only RecognitionException marks failure; a TokenStreamException leaves
		// the trial without rewinding or lowering guessing.
		boolean synPredMatched153 = false;
		if (((_tokenSet_5.member(LA(1))) && (_tokenSet_6.member(LA(2))) && (_tokenSet_7
				.member(LA(3))))) {
			int _m153 = mark();
			synPredMatched153 = true;
			inputState.guessing++;
			try {
				{
					valueExpr(critNode);
				}
			} catch (RecognitionException pe) {
				synPredMatched153 = false;
			}
			rewind(_m153);
			inputState.guessing--;
		}
		// valueExpr is tried before the parenthesized-condition alternative, so input that parses
		// as a complete comparison is taken as one.
		if (synPredMatched153) {
			valueExpr(critNode);
		} else if ((LA(1) == LITERAL_exists)) {
			existsExpr(critNode);
		} else if ((LA(1) == TOK_LPAREN) && (_tokenSet_8.member(LA(2)))
				&& (_tokenSet_9.member(LA(3)))) {
			match(TOK_LPAREN);
			orExpr(critNode);
			match(TOK_RPAREN);
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}
	}

	/**
	 * A <code>valueExpr</code> consists of three possible cases.<br>
	 * <br>
	 * Case 1: 'null' followed by a '=' or a '<>' and an
	 * <code>expression</code>.<br>
	 * <br>
	 * Case 2: A function used as a boolean condition.<br>
	 * <br>
	 * Case 3: An <code>expression</code> (or a function) followed by a
	 * comparison parsed by <code>valueExprTail</code>.<br>
	 * <br>
	 */
	public final void valueExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		TypedNode expr = null;
		Object value = null;

		// "null = e" and "e = null" both produce addIsNull.
		if ((LA(1) == LITERAL_null) && (LA(2) == TOK_EQ)) {
			match(LITERAL_null);
			match(TOK_EQ);
			expr = expression();
			if (inputState.guessing == 0) {
				critNode.addIsNull(expr);
			}
		} else if ((LA(1) == LITERAL_null) && (LA(2) == TOK_NE || LA(2) == TOK_NE2)) {
			match(LITERAL_null);
			{
				switch (LA(1)) {
				case TOK_NE: {
					match(TOK_NE);
					break;
				}
				case TOK_NE2: {
					match(TOK_NE2);
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			expr = expression();
			if (inputState.guessing == 0) {
				critNode.addNotNull(expr);
			}

		} else {
			boolean synPredMatched157 = false;
			// A function call is first tried on its own. If it is followed by a token that ends a
			// condition, it is used as a boolean criterion; otherwise it is the left side of a
			// comparison. Other expressions must always be followed by a comparison.
			if (((LA(1) >= LITERAL_upper && LA(1) <= LITERAL_index)) && (LA(2) == TOK_LPAREN)
					&& (_tokenSet_10.member(LA(3)))) {
				int _m157 = mark();
				synPredMatched157 = true;
				inputState.guessing++;
				try {
					{
						// On this path funcExpr is parsed twice: once in the trial and once for
						// real after the rewind.
						funcExpr();
					}
				} catch (RecognitionException pe) {
					synPredMatched157 = false;
				}
				rewind(_m157);
				inputState.guessing--;
			}
			if (synPredMatched157) {
				expr = funcExpr();
				if ((_tokenSet_11.member(LA(1)))) {
					if (inputState.guessing == 0) {
						critNode.addFuncCrit((FunctionNode) expr);
					}
				} else if ((_tokenSet_12.member(LA(1)))) {
					valueExprTail(expr, critNode);
				} else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			} else if ((_tokenSet_10.member(LA(1)))
					&& (_tokenSet_6.member(LA(2)))
					&& (_tokenSet_7.member(LA(3)))) {
				expr = expression();
				valueExprTail(expr, critNode);
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}

	}

	/**
	 * An <code>existsExpr</code> consists of the keyword exists followed by
	 * an <code>inSubQuery</code>.
	 */
	public final void existsExpr(CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		QueryGraph subQuery = null;

		// exists takes an in-subquery in parentheses, and its graph is added as is.
		match(LITERAL_exists);

		subQuery = inSubQuery();
		if (inputState.guessing == 0) {
			critNode.addExists(subQuery);
		}
	}

	/**
	 * Helper production for <code>valueExpr</code> production.
	 */
	public final void valueExprTail(TypedNode expr, CriteriaNode critNode)
			throws RecognitionException, TokenStreamException {

		boolean negative = false;
		TypedNode value = null;
		Object inValue = null;

		switch (LA(1)) {
		case TOK_EQ: {
			match(TOK_EQ);
			// After '=', null is checked first, so "= null" becomes addIsNull rather than a
			// comparison.
			if ((LA(1) == LITERAL_null)) {
				match(LITERAL_null);
				if (inputState.guessing == 0) {
					critNode.addIsNull(expr);
				}
			} else if ((_tokenSet_10.member(LA(1)))) {
				value = expression();
				if (inputState.guessing == 0) {
					critNode.addEqualTo(expr, value);
				}
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}

			break;
		}
		case TOK_LE: {
			match(TOK_LE);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addLessOrEqualThan(expr, value);
			}
			break;
		}
		case TOK_GE: {
			match(TOK_GE);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addGreaterOrEqualThan(expr, value);
			}
			break;
		}
		case TOK_NE:
		case TOK_NE2: {
			if (LA(1) == TOK_NE) {
				match(TOK_NE);
			} else if (LA(1) == TOK_NE2) {
				match(TOK_NE2);
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}

			if ((LA(1) == LITERAL_null)) {
				match(LITERAL_null);
				if (inputState.guessing == 0) {
					critNode.addNotNull(expr);
				}
			} else if ((_tokenSet_10.member(LA(1)))) {
				value = expression();
				if (inputState.guessing == 0) {
					critNode.addNotEqualTo(expr, value);
				}
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}

			break;
		}
		case TOK_LT: {
			match(TOK_LT);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addLessThan(expr, value);
			}
			break;
		}
		case TOK_GT: {
			match(TOK_GT);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addGreaterThan(expr, value);
			}
			break;
		}
		case LITERAL_in: {
			match(LITERAL_in);
			// The second token decides the form. select means a subquery; otherwise an
			// argument list is read when that token fits _tokenSet_13.
			if ((LA(1) == TOK_LPAREN) && (_tokenSet_13.member(LA(2)))) {
				inValue = argList();
				if (inputState.guessing == 0) {
					critNode.addIn(expr, inValue);
				}
			} else if ((LA(1) == TOK_LPAREN) && (LA(2) == LITERAL_select)) {
				inValue = inSubQuery();
				if (inputState.guessing == 0) {
					critNode.addIn(expr, inValue);
				}
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}

			break;
		}
		case LITERAL_like: {
			match(LITERAL_like);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addLike(expr, value);
			}
			break;
		}
		case LITERAL_contains: {
			match(LITERAL_contains);
			value = expression();
			if (inputState.guessing == 0) {
				critNode.addContains(expr, value);
			}
			break;
		}
		default: {
			// not like, not contains and not in start with LITERAL_not, which notExpr also uses. They
			// are recognised here by the second token instead of as switch cases.
			if ((LA(1) == LITERAL_not) && (LA(2) == LITERAL_like)) {
				match(LITERAL_not);
				match(LITERAL_like);
				value = expression();
				if (inputState.guessing == 0) {
					critNode.addNotLike(expr, value);
				}
			} else if ((LA(1) == LITERAL_not) && (LA(2) == LITERAL_contains)) {
				match(LITERAL_not);
				match(LITERAL_contains);
				value = expression();
				if (inputState.guessing == 0) {
					critNode.addNotContains(expr, value);
				}
			} else if ((LA(1) == LITERAL_not) && (LA(2) == LITERAL_in)) {
				match(LITERAL_not);
				match(LITERAL_in);
				if ((LA(1) == TOK_LPAREN) && (_tokenSet_13.member(LA(2)))) {
					inValue = argList();
					if (inputState.guessing == 0) {
						critNode.addNotIn(expr, inValue);
					}
				} else if ((LA(1) == TOK_LPAREN) && (LA(2) == LITERAL_select)) {
					inValue = inSubQuery();
					if (inputState.guessing == 0) {
						critNode.addNotIn(expr, inValue);
					}
				} else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			} else {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		}
	}

	/**
	 * A <code>argList</code> consists of literals and parameters separated by
	 * commas in paranthesis. Returns null for an empty list.
	 */
	public final Collection argList() throws RecognitionException,
			TokenStreamException {
		Collection coll = null;

		// Values are collected in source order. For "()" the method returns null rather than an
		// empty collection, so addIn and addNotIn may receive null.
		Collection temp = new Vector();

		match(TOK_LPAREN);
		{
			switch (LA(1)) {
			case TOK_INTEGER:
			case TOK_APPROXIMATE_NUMERIC_LITERAL:
			case TOK_EXACT_NUMERIC_LITERAL:
			case CharLiteral:
			case StringLiteral:
			case LITERAL_true:
			case LITERAL_false:
			case LITERAL_timestamp:
			case TOK_COLON: {
				Object val = null;
				{
					switch (LA(1)) {
					case TOK_INTEGER:
					case TOK_APPROXIMATE_NUMERIC_LITERAL:
					case TOK_EXACT_NUMERIC_LITERAL:
					case CharLiteral:
					case StringLiteral:
					case LITERAL_true:
					case LITERAL_false:
					case LITERAL_timestamp: {
						val = literal();
						break;
					}
					case TOK_COLON: {
						val = parameter();
						break;
					}
					default: {
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
				}
				if (inputState.guessing == 0) {
					if (val != null) {
						temp.add(val);
					}
				}
				{
					_loop159: do {
						if ((LA(1) == TOK_COMMA)) {
							match(TOK_COMMA);
							{
								switch (LA(1)) {
								case TOK_INTEGER:
								case TOK_APPROXIMATE_NUMERIC_LITERAL:
								case TOK_EXACT_NUMERIC_LITERAL:
								case CharLiteral:
								case StringLiteral:
								case LITERAL_true:
								case LITERAL_false:
								case LITERAL_timestamp: {
									val = literal();
									break;
								}
								case TOK_COLON: {
									val = parameter();
									break;
								}
								default: {
									throw new NoViableAltException(LT(1),
											getFilename());
								}
								}
							}
							if (inputState.guessing == 0) {
								if (val != null) {
									temp.add(val);
								}
							}
						} else {
							break _loop159;
						}

					} while (true);
				}
				break;
			}
			case TOK_RPAREN: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		match(TOK_RPAREN);
		if (inputState.guessing == 0) {
			if (!temp.isEmpty()) {
				coll = temp;
			}
		}
		return coll;
	}

	/**
	 * Parameter value in the query.
	 */
	public final ParameterNode parameter() throws RecognitionException,
			TokenStreamException {
		ParameterNode pNode = null;

		Token id = null;

		// A colon (9) followed by an Identifier; the ParameterNode holds only the identifier text.
		match(TOK_COLON);
		id = LT(1);
		match(Identifier);
		if (inputState.guessing == 0) {
			pNode = new ParameterNode(id.getText());
		}
		return pNode;
	}

	/**
	 * A <code>literal</code> can either be an integer, approximate numeric, a
	 * numeric value, a character string, a boolean or a timestamp.
	 */
	public final LiteralNode literal() throws RecognitionException,
			TokenStreamException {
		LiteralNode lNode = null;

		Token tokInt = null;
		Token tokADbl = null;
		Token tokEDbl = null;
		Token tokChar = null;
		Token tokStr = null;
		Token tokTs = null;
		Object value = null;

		switch (LA(1)) {
		case TOK_INTEGER: {
			tokInt = LT(1);
			match(TOK_INTEGER);
			if (inputState.guessing == 0) {
				String text = tokInt.getText();
				// strip a leading plus sign
				if (text.startsWith("+"))
					text = text.substring(1);
				// Example: 3000000000 does not fit an int and becomes a Long. Text beyond the long
				// range throws NumberFormatException out of the parser.
				try {
					value = Integer.valueOf(text);
				} catch (NumberFormatException exc) {
					// values outside the int range are parsed as long
					value = Long.valueOf(text);
				}
			}
			break;
		}
		case TOK_APPROXIMATE_NUMERIC_LITERAL: {
			tokADbl = LT(1);
			match(TOK_APPROXIMATE_NUMERIC_LITERAL);
			if (inputState.guessing == 0) {
				// Both numeric token kinds become Double.
				value = Double.valueOf(tokADbl.getText());
			}
			break;
		}
		case TOK_EXACT_NUMERIC_LITERAL: {
			tokEDbl = LT(1);
			match(TOK_EXACT_NUMERIC_LITERAL);
			if (inputState.guessing == 0) {
				value = Double.valueOf(tokEDbl.getText());
			}
			break;
		}
		case CharLiteral: {
			tokChar = LT(1);
			match(CharLiteral);
			if (inputState.guessing == 0) {
				String strValue = tokChar.getText();
				if (strValue.length() == 0) {
					value = tokChar.getText();
				} else {
					value = strValue;
				}
			}
			break;
		}
		case StringLiteral: {
			tokStr = LT(1);
			match(StringLiteral);
			if (inputState.guessing == 0) {
				String strValue = tokStr.getText();
				// Trailing spaces are silently trimmed from the value!
				strValue = strValue.replaceAll(" +$", "");
				// A value made only of spaces would trim to empty, so the untrimmed text is kept.
				// "ab  " gives "ab", but "   " stays "   ".
				if (strValue.length() == 0) {
					value = tokStr.getText();
				} else {
					value = strValue;
				}
			}
			break;
		}
		case LITERAL_true: {
			match(LITERAL_true);
			if (inputState.guessing == 0) {
				value = Boolean.TRUE;
			}
			break;
		}
		case LITERAL_false: {
			match(LITERAL_false);
			if (inputState.guessing == 0) {
				value = Boolean.FALSE;
			}
			break;
		}
		case LITERAL_timestamp: {
			match(LITERAL_timestamp);
			tokTs = LT(1);
			match(StringLiteral);
			if (inputState.guessing == 0) {
				// The timestamp keyword must be followed by a character string (33) in the form
				// Timestamp.valueOf accepts, yyyy-[m]m-[d]d hh:mm:ss[.f...]; other text throws
				// IllegalArgumentException. The value is kept as a Long of milliseconds since the
				// epoch in the JVM default time zone, not as a Timestamp.
				value = Long.valueOf(new StringBuilder()
						.append(Timestamp.valueOf(tokTs.getText()).getTime())
						.toString());
			}
			break;
		}
		default: {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		if (inputState.guessing == 0) {
			// During guessing no LiteralNode is built and null is returned.
			lNode = new LiteralNode(value);
		}
		return lNode;
	}

	/**
	 * A <code>packagePath</code> consists of a series of package names, each
	 * followed by the package separator. Returns null if no package is given.
	 */
	public final String[] packagePath() throws RecognitionException,
			TokenStreamException {
		String[] path = null;

		Token id = null;
		Token id1 = null;

		String first = null;
		ArrayList list = null;

		// Each package segment is an Identifier followed by the package separator (12). The
		// identifier after the last separator belongs to relationshipPath. Example: a::b::C yields
		// [a, b].
		if ((LA(1) == Identifier) && (LA(2) == TOK_PACKAGE)) {
			id = LT(1);
			match(Identifier);
			match(TOK_PACKAGE);
			if (inputState.guessing == 0) {
				first = id.getText();
			}
			{
				_loop163: do {
					if ((LA(1) == Identifier) && (LA(2) == TOK_PACKAGE)) {
						id1 = LT(1);
						match(Identifier);
						match(TOK_PACKAGE);
						if (inputState.guessing == 0) {
							// The list is created only at the second segment; a single segment
							// becomes a one-element array below.
							if (list == null) {
								list = new ArrayList();
								list.add(first);
							}
							list.add(id1.getText());
						}
					} else {
						break _loop163;
					}

				} while (true);
			}
		} else if ((LA(1) == Identifier) && (_tokenSet_16.member(LA(2)))) {
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}

		// With no prefix, first stays null and null is returned.
		if (inputState.guessing == 0) {
			if (list == null) {
				if (first != null) {
					path = new String[] { first };
				}
			} else {
				path = (String[]) list.toArray(new String[list.size()]);
			}
		}
		return path;
	}

	/**
	 * A <code>relationshipPath</code> represents a series of reference names
	 * separated by the '->' operator. An inverse(reference, [package]class)
	 * term navigates a reference in the reverse direction.
	 */
	public final ReferenceNode[] relationshipPath() throws RecognitionException,
			TokenStreamException {
		ReferenceNode[] path = null;

		Token id = null;
		Token id1 = null;
		Token ref = null;
		Token pkg = null;
		Token class1 = null;
		ArrayList list = new ArrayList();
		String className = null;
		String pkgName = null;

		// The path always holds at least one element, the leading Identifier.
		id = LT(1);
		match(Identifier);
		if (inputState.guessing == 0) {
			list.add(new ReferenceNode(id.getText()));
		}
		{
			_loop168: do {
				if ((LA(1) == TOK_TRAVERSE)) {
					match(TOK_TRAVERSE);
					{
						switch (LA(1)) {
						case Identifier: {
							{
								id1 = LT(1);
								match(Identifier);
								if (inputState.guessing == 0) {
									list.add(new ReferenceNode(id1.getText()));
								}
							}
							break;
						}
						case LITERAL_inverse: {
							{
								// inverse(ref, [pkg::]Class) appends a ReferenceNode for ref
								// marked inverse, with a class qualifier and an optional package
								// qualifier.
								match(LITERAL_inverse);
								match(TOK_LPAREN);
								{
									ref = LT(1);
									match(Identifier);
									match(TOK_COMMA);
									// Reset for each inverse term, so a package from an earlier
									// term does not carry over.
									pkgName = null;
									if ((LA(1) == Identifier) && (LA(2) == TOK_PACKAGE)) {
										pkg = LT(1);
										match(Identifier);
										match(TOK_PACKAGE);
										if (inputState.guessing == 0) {
											pkgName = pkg.getText();
										}
									} else if ((LA(1) != Identifier) || (LA(2) != TOK_RPAREN)) {
										throw new NoViableAltException(LT(1),
												getFilename());
									}
									class1 = LT(1);
									match(Identifier);
									if (inputState.guessing == 0) {
										className = class1.getText();
									}
									match(TOK_RPAREN);
									if (inputState.guessing == 0) {
										ReferenceNode rn = new ReferenceNode(
												ref.getText());
										rn.setClassQualifier(className);
										if (pkgName != null) {
											rn.setPkgQualifier(pkgName);
										}
										rn.setInverse(true);
										list.add(rn);
									}
								}
							}
							break;
						}
						default: {
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
					}
				} else {
					break _loop168;
				}

			} while (true);
		}
		if (inputState.guessing == 0) {
			path = (ReferenceNode[]) list.toArray(new ReferenceNode[list.size()]);
		}
		return path;
	}

	/**
	 * A <code>funcArguments</code> is a <code>pathExpr</code>, a
	 * <code>funcExpr</code> or another <code>expression</code>.
	 */
	public final void funcArguments(Vector arguments)
			throws RecognitionException, TokenStreamException {

		PathNode pathExpr = null;
		TypedNode node = null;

		// Alternatives are tried in order: a path when the lookahead fits the path sets, then a
		// function call, then any other expression. Calls nest, so f(g(x)) adds one FunctionNode
		// whose argument is another FunctionNode.
		if ((LA(1) == Identifier)
				&& (_tokenSet_17.member(LA(2)))
				&& (_tokenSet_18.member(LA(3)))) {
			pathExpr = pathExpr();
			if (inputState.guessing == 0) {
				arguments.addElement(pathExpr);
			}
		} else if (((LA(1) >= LITERAL_upper && LA(1) <= LITERAL_index)) && (LA(2) == TOK_LPAREN)
				&& (_tokenSet_10.member(LA(3)))) {
			node = funcExpr();
			if (inputState.guessing == 0) {
				arguments.addElement(node);
			}
		} else if ((_tokenSet_10.member(LA(1))) && (_tokenSet_19.member(LA(2)))
				&& (_tokenSet_20.member(LA(3)))) {
			node = expression();
			if (inputState.guessing == 0) {
				arguments.addElement(node);
			}
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}

	}

	/**
	 * Returns a production that has the capability to parse the
	 * <code>restrictToCriterion</code> rule of the grammar. <br>
	 * <br>
	 * The criterion is a path expression that is attached to the iterator as
	 * its restriction.
	 */
	public final void restrictToCriterion(QueryGraph queryGraph,
			IteratorNode iNode, boolean restrictExactlyTo)
			throws RecognitionException, TokenStreamException {

		PathNode pathExpr = null;

		// Both the path and the RestrictToNode get the iterator as parent. The node carries the
		// iterator's label, and restrictExactlyTo is passed through unchanged.
		pathExpr = pathExpr();
		if (inputState.guessing == 0) {
			pathExpr.setParent(iNode);
			RestrictToNode node = new RestrictToNode(iNode.getLabel(),
					pathExpr, restrictExactlyTo);
			node.setParent(iNode);
			iNode.setRestrictToNode(node);
		}
	}

	/**
	 * Case Production
	 * 
	 * A <code>caseExpr</code> is case expression which returns different values
	 * based on condition satisfaction
	 */
	public final CaseExpressionNode caseExpr() throws RecognitionException,
			TokenStreamException {
		CaseExpressionNode cen = null;

		boolean descending = false;
		TypedNode expr = null;
		TypedNode condition = null;
		TypedNode value = null;
		TypedNode elseValue = null;
		CriteriaNode critNode = null;

		// The two forms are told apart by the second token. "case expr when v then r ... else e
		// end" compares expr against values, while "case when cond then r ... else e end" takes
		// full conditions. A case with no when and no else ("case x end") is accepted; once any
		// when or else appears, else is required.
		if ((LA(1) == LITERAL_case) && (_tokenSet_10.member(LA(2)))) {
			match(LITERAL_case);
			expr = expression();
			if (inputState.guessing == 0) {
				cen = new CaseExpressionNode((ExpressionNode) expr);
			}
			{
				switch (LA(1)) {
				case LITERAL_when:
				case LITERAL_else: {
					{
						_loop176: do {
							if ((LA(1) == LITERAL_when)) {
								match(LITERAL_when);
								condition = expression();
								match(LITERAL_then);
								value = expression();
								if (inputState.guessing == 0) {
									condition.setParent(cen);
									value.setParent(cen);
									cen.setWhenCondition(condition, value);
								}
							} else {
								break _loop176;
							}

						} while (true);
					}
					match(LITERAL_else);
					elseValue = expression();
					if (inputState.guessing == 0) {
						elseValue.setParent(cen);
						cen.setElseNode(elseValue);
					}
					break;
				}
				case LITERAL_end: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(LITERAL_end);
		} else if ((LA(1) == LITERAL_case)
				&& (LA(2) == LITERAL_when || LA(2) == LITERAL_else || LA(2) == LITERAL_end)) {
			match(LITERAL_case);
			if (inputState.guessing == 0) {
				// expr is still null here, so the searched form builds its CaseExpressionNode with
				// a null operand.
				cen = new CaseExpressionNode((ExpressionNode) expr);
			}
			{
				switch (LA(1)) {
				case LITERAL_when:
				case LITERAL_else: {
					{
						_loop180: do {
							if ((LA(1) == LITERAL_when)) {
								match(LITERAL_when);
								if (inputState.guessing == 0) {
									// Each when condition gets its own CriteriaNode, parented to
									// the case node and parsed with the full or/and/not grammar.
									critNode = new CriteriaNode();
									critNode.setParent(cen);
								}
								orExpr(critNode);
								match(LITERAL_then);
								value = expression();
								if (inputState.guessing == 0) {
									value.setParent(cen);
									cen.setWhenCondition(critNode, value);
								}
							} else {
								break _loop180;
							}

						} while (true);
					}
					match(LITERAL_else);
					elseValue = expression();
					if (inputState.guessing == 0) {
						elseValue.setParent(cen);
						cen.setElseNode(elseValue);
					}
					break;
				}
				case LITERAL_end: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(LITERAL_end);
		} else {
			throw new NoViableAltException(LT(1), getFilename());
		}

		return cen;
	}

	/**
	 * The array index is the token type, so entries must stay in token-numbering order.
	 */
	public static final String[] _tokenNames = { "<0>", "EOF", "<2>",
			"NULL_TREE_LOOKAHEAD", "TOK_INTEGER", "right parenthesis",
			"left parenthesis", "comma", "semicolon", "colon", "dot",
			"traverse", "package", "operator", "comparison operator",
			"operator", "operator", "comparison operator",
			"comparison operator", "logical operator", "comparison operator",
			"comparison operator", "comparison operator",
			"comparison operator", "TOK_DOLLAR", "end of query",
			"NameFirstCharacter", "NameCharacter", "Identifier",
			"TOK_UNSIGNED_INTEGER", "TOK_APPROXIMATE_NUMERIC_LITERAL",
			"numeric value", "character string", "character string",
			"EscapeSequence", "WhiteSpace", "NewLine", "\"select\"",
			"\"distinct\"", "\"from\"", "\"in\"", "\"restrictTo\"",
			"\"restrictExactlyTo\"", "\"as\"", "\"inner\"", "\"join\"",
			"\"left\"", "\"outer\"", "\"avg\"", "\"max\"", "\"min\"",
			"\"sum\"", "\"count\"", "\"upper\"", "\"lower\"", "\"length\"",
			"\"rid\"", "\"class\"", "\"package\"", "\"container\"",
			"\"isEmpty\"", "\"concat\"", "\"substr\"", "\"locate\"",
			"\"rtrim\"", "\"ltrim\"", "\"replace\"", "\"coalesce\"",
			"\"index\"", "\"order\"", "\"by\"", "\"asc\"", "\"desc\"",
			"\"group\"", "\"having\"", "\"where\"", "\"or\"", "\"and\"",
			"\"not\"", "\"exists\"", "\"null\"", "\"like\"", "\"contains\"",
			"\"true\"", "\"false\"", "\"timestamp\"", "\"inverse\"",
			"\"case\"", "\"when\"", "\"then\"", "\"else\"", "\"end\"" };

	/**
	 * Each set stores token types as bit positions across the longs. The sets drive the membership
	 * tests above and must change together with the token numbering.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { -281474708209664L, 8388639L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

	private static final long[] mk_tokenSet_1() {
		long[] data = { -281474708275200L, 8388639L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	private static final long[] mk_tokenSet_2() {
		long[] data = { 123145302311040L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

	private static final long[] mk_tokenSet_3() {
		long[] data = { 140187782234272L, 252084128L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	private static final long[] mk_tokenSet_4() {
		long[] data = { -281458602147248L, 3768351L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

	private static final long[] mk_tokenSet_5() {
		long[] data = { -281458602147248L, 3735583L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());

	private static final long[] mk_tokenSet_6() {
		long[] data = { 1245825096768L, 409600L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());

	private static final long[] mk_tokenSet_7() {
		long[] data = { -280084196408752L, 8339487L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());

	private static final long[] mk_tokenSet_8() {
		long[] data = { -281458601622960L, 3784735L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());

	private static final long[] mk_tokenSet_9() {
		long[] data = { -280221634896304L, 4177951L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());

	private static final long[] mk_tokenSet_10() {
		long[] data = { -281458602147248L, 3670047L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());

	private static final long[] mk_tokenSet_11() {
		long[] data = { 33554464L, 33567264L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_11 = new BitSet(mk_tokenSet_11());

	private static final long[] mk_tokenSet_12() {
		long[] data = { 1099527766016L, 409600L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_12 = new BitSet(mk_tokenSet_12());

	private static final long[] mk_tokenSet_13() {
		long[] data = { 16106127920L, 3670016L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_13 = new BitSet(mk_tokenSet_13());

	private static final long[] mk_tokenSet_14() {
		long[] data = { 16106127888L, 3670016L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_14 = new BitSet(mk_tokenSet_14());

	private static final long[] mk_tokenSet_15() {
		long[] data = { 16106127376L, 3670016L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_15 = new BitSet(mk_tokenSet_15());

	private static final long[] mk_tokenSet_16() {
		long[] data = { 140187782237344L, 252084128L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_16 = new BitSet(mk_tokenSet_16());

	private static final long[] mk_tokenSet_17() {
		long[] data = { 7328L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_17 = new BitSet(mk_tokenSet_17());

	private static final long[] mk_tokenSet_18() {
		long[] data = { -271013191990544L, 259945407L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_18 = new BitSet(mk_tokenSet_18());

	private static final long[] mk_tokenSet_19() {
		long[] data = { 146297330912L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_19 = new BitSet(mk_tokenSet_19());

	private static final long[] mk_tokenSet_20() {
		long[] data = { -270738314018064L, 259945407L, 0L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_20 = new BitSet(mk_tokenSet_20());
}
