package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;

/**
 * One "label in path" entry of a from clause. Iterators form a backward-linked chain through
 * previous_, and every label lookup walks that chain from this iterator back to the first one.
 */
public class IteratorNode extends AbstractNode
{
	private String label_ = null;
	private PathNode path_ = null;
	private boolean leftOuterJoin_ = false;
	private ParameterNode queryResultParam_ = null;
	private IteratorNode previous_ = null;
	// set when another iterator of the from clause uses the same expanded path
	protected boolean isDuplicatePath = false;
	protected String duplicatePathRootLabel = null;

	protected RestrictToNode restrictToNode_ = null;

	/**
	 * @param label
	 * @param path
	 */
	public IteratorNode(final String label, final PathNode path)
	{
		label_ = label;
		path_ = path;
		// The path is given this iterator as parent, so the path can reach the label through
		// getParent; getExpandedExpression relies on that.
		path_.setParent(this);
	}

	/**
	 * @param label
	 * @param path
	 * @param leftOuterJoin
	 */
	public IteratorNode(final String label, final PathNode path, final boolean leftOuterJoin)
	{
		this(label, path);
		leftOuterJoin_ = leftOuterJoin;
	}

	/**
	 * @param label
	 * @param path
	 * @param queryResultParam
	 */
	public IteratorNode(final String label, final PathNode path, final ParameterNode queryResultParam)
	{
		// This constructor does not chain to the two-argument one. queryResultParam must be
		// non-null because its parent is set here.
		label_ = label;
		path_ = path;
		queryResultParam_ = queryResultParam;
		path_.setParent(this);
		queryResultParam_.setParent(this);
	}

	/**
	 * @return label_
	 */
	public String getLabel()
	{
		return label_;
	}

	/**
	 * @return path_
	 */
	public PathNode getPath()
	{
		return path_;
	}

	/**
	 * @return queryResultParam_
	 */
	public ParameterNode getQueryResultParam()
	{
		return queryResultParam_;
	}

	@Override
	public String getExpression()
	{
		StringBuilder sb = new StringBuilder();
		// Every iterator except the first is prefixed with ", ", so the expressions of the chain,
		// in order, read as a from list.
		if (hasPrevious())
			sb.append(", ");
		sb.append(label_).append(" in ").append(path_.getExpression());
		if (queryResultParam_ != null)
		{
			sb.append(" in result ");
			sb.append(queryResultParam_.getExpression());
		}
		return sb.toString();
	}

	/**
	 * @return previous_
	 */
	public IteratorNode getPrevious()
	{
		return previous_;
	}

	/**
	 * @return true if this node points to a previous node
	 */
	public boolean hasPrevious()
	{
		return previous_ != null;
	}

	/**
	 * @param previous
	 */
	public void setPrevious(final IteratorNode previous)
	{
		previous_ = previous;
	}

	/**
	 * Resolves an identifier to a type. A restrict-to path overrides this iterator's own path
	 * type. Other labels are looked up in earlier iterators, and the result is null when no
	 * iterator matches.
	 */
	@Override
	public EClassifier getTypeOf(final String id) throws QueryException
	{
		EClassifier result = null;
		if (id.equals(label_))
		{
			if (restrictToNode_ != null)
			{
				final PathNode rPath = restrictToNode_.getPath();
				result = rPath.getType();
			}
			else
				result = path_.getType();
		}
		else
		{
			if (hasPrevious())
				result = previous_.getTypeOf(id);
		}
		return result;
	}

	/*
	 * Returns the path which represents the master of the input path
	 * 
	 * @param path A single path expression
	 * 
	 * @return master path for input path
	 */
	@Override
	public PathNode getMasterForPath(final PathNode node)
	{
		PathNode result = null;
		// A star path matches the first iterator reached, which is the latest one in the chain.
		if (node.getHead().equals(label_) || node.isStar())
			result = path_;

		if (result == null && hasPrevious())
		{
			result = previous_.getMasterForPath(node);
		}
		return result;
	}

	@Override
	public void typeCheck() throws QueryException
	{
		// Label clashes are checked only against earlier iterators, so a clash is reported by the
		// later of the two iterators.
		if (hasPreviousWithThisLabel(label_))
		{
			throw new QueryException("Duplicate identifier in from clause: \"" + label_ + "\"");
		}

		path_.typeCheck();

		if (queryResultParam_ != null)
			queryResultParam_.typeCheck();

		if (!(path_.getType() instanceof EClass))
			throw new QueryException("Iterator does not have an EClass type: " + path_.getExpression());

		// A path that does not start at a class extent must start with the label of an earlier
		// iterator. For example, "y in x->refs" requires x to be declared before y.
		if (!path_.isToClassExtent())
		{
			final String varPathAnchor = path_.getHead();

			if (!hasPreviousWithThisLabel(varPathAnchor))
				throw new QueryException("Iterator does not refer to variable defined in local from clause: "
						+ path_.getExpression());
		}

		// hasPreviousWithSamePath also flags the matching earlier iterator, so both iterators end
		// up marked as duplicates.
		if (hasPreviousWithSamePath(path_.getExpandedExpression()))
			setDuplicatePath(true);

		if (restrictToNode_ != null)
			restrictToNode_.typeCheck();
	}

	/*
	 * Recurse back through previous iterators looking for a match on the input string as a label.
	 * 
	 * @param label Label of an iterator
	 * 
	 * @return true if any of the previous iterators has a label which matches the input param
	 */
	private boolean hasPreviousWithThisLabel(final String label)
	{
		boolean result = false;
		if (hasPrevious())
		{
			if (previous_.getLabel().equals(label))
				result = true;
			else
				result = previous_.hasPreviousWithThisLabel(label);
		}
		return result;
	}

	/*
	 * Recurse back through previous iterators looking for a match on the iterator path.
	 * 
	 * @param path expanded path
	 * 
	 * @return true if any of the previous iterator paths matches the input param
	 */
	private boolean hasPreviousWithSamePath(final String path)
	{
		boolean result = false;
		if (hasPrevious())
		{
			// The search stops at the nearest earlier match, so only that iterator is flagged.
			if (previous_.getPath().getExpandedExpression().equals(path))
			{

				previous_.setDuplicatePath(true);
				result = true;
			}
			else
				result = previous_.hasPreviousWithSamePath(path);
		}
		return result;
	}

	/**
	 * @return isDuplicatePath
	 */
	public boolean isDuplicatePath()
	{
		return isDuplicatePath;
	}

	/**
	 * @param isDuplicatePath
	 */
	public void setDuplicatePath(boolean isDuplicatePath)
	{
		this.isDuplicatePath = isDuplicatePath;
		/*
		 * Keep the root iterator variable name associated with this path, taken from the iterator
		 * owning the master path, or this iterator's label if there is none.
		 */
		PathNode masterPath = this.getPath().getMasterPath();
		// Requires the path's master path to be set and owned by an IteratorNode. Otherwise this
		// throws NullPointerException or ClassCastException.
		duplicatePathRootLabel = ((IteratorNode) masterPath.getParent()).getDuplicatePathRootLabel();
		if (duplicatePathRootLabel == null)
			duplicatePathRootLabel = getLabel();
	}

	/**
	 * @return duplicatePathRootLabel
	 */
	public String getDuplicatePathRootLabel()
	{
		return duplicatePathRootLabel;
	}

	/**
	 * @return true if the from clause iterator is part of a left outer join.
	 */
	public boolean isLeftOuterJoin_()
	{
		return leftOuterJoin_;
	}

	/**
	 * @param node
	 */
	public void setRestrictToNode(final RestrictToNode node)
	{
		restrictToNode_ = node;
	}

	/**
	 * @return node
	 */
	public RestrictToNode getRestrictToNode()
	{
		return restrictToNode_;
	}

	public void setPath(final PathNode path)
	{
		path_ = path;
		path_.setParent(this);
	}

}
