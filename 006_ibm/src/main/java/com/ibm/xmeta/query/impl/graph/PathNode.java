package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * This class represents a path in the query model. A path consists of an optional package qualifier
 * (separated by "::"), a relationship path (separated by "->") and an optional attribute access
 * (separated by ".").
 * <ul>
 * <li>The first element of the relationship path is either a class extent or a variable (label of an
 * iterator or alias of a projection).
 * <li>If the path ends in an attribute, the attribute_ member captures it and the path's type is the
 * attribute's type; otherwise the type is that of the last element of the relationship path.
 * <li>A path may depend on a master path, which is the path of the iterator whose label the path starts with.
 * Master paths may in turn depend on other master paths.
 * </ul>
 */
public class PathNode extends ExpressionNode
{
	private String[] packagePath_ = null;
	private ReferenceNode[] relationshipPath_ = null;
	private String attributeAccessed_ = null;
	// the resolved package and attribute of the path
	private EPackage package_ = null;
	private EAttribute attribute_ = null;
	// the master path if the path represents a derived path
	private PathNode masterPath_ = null;
	private static final String PACKAGE_TRAVERSAL_TOKEN = "::";
	private static final String RELATIONSHIP_TRAVERSAL_TOKEN = "->";
	private static final String ATTRIBUTE_ACCESS_TOKEN = ".";
	// whether the path is constrained to start from local scope (true by default)
	private boolean isFromLocalClass_ = true;
	// paths derived from this master path
	private List derivedPath_ = null;

	/**
	 * Constructor
	 */
	public PathNode()
	{
	}

	/**
	 * Copy constructor
	 */
	public PathNode(PathNode pn)
	{
		// The package path array is shared with the source, not copied. Reference nodes are copied
		// one by one and re-parented to this path. The resolved package, attribute, master path
		// and derived paths are not copied, so the copy needs its own typeCheck.
		setPackagePath(pn.getPackagePath());
		setAttributeAccessed(pn.getAttributeAccessed());
		ReferenceNode[] relationshipPath = pn.getRelationshipPath();
		ReferenceNode[] relationshipPathCopy = new ReferenceNode[relationshipPath.length];
		for (int i = 0; i < relationshipPath.length; i++)
		{
			relationshipPathCopy[i] = new ReferenceNode(relationshipPath[i]);
		}
		setRelationshipPath(relationshipPathCopy);
	}
	
	/**
	 * @return package_
	 */
	public EPackage getPackage()
	{
		return package_;
	}

	/**
	 * @return packagePath_ as expression
	 */
	public String getPackagePathExpression()
	{
		StringBuilder sb = new StringBuilder();

		if (packagePath_ != null)
		{
			for (int i = 0; i < packagePath_.length; i++)
			{
				// The separator goes only between segments, e.g. {"p","q"} gives "p::q".
				if (i > 0)
					sb.append(PACKAGE_TRAVERSAL_TOKEN);
				sb.append(packagePath_[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * @return relationshipPath_ as expression
	 */
	public String getRelationshipPathExpression()
	{
		StringBuilder sb = new StringBuilder();

		if (relationshipPath_ != null)
		{
			for (int i = 0; i < relationshipPath_.length; i++)
			{
				if (i > 0)
					sb.append(RELATIONSHIP_TRAVERSAL_TOKEN);
				sb.append(relationshipPath_[i].getExpression());
			}
		}
		return sb.toString();
	}

	/**
	 * @return relationshipPath_ without first node(anchor var)
	 */
	public String getRelationshipPathExpressionWithoutLeadingVar()
	{
		StringBuilder sb = new StringBuilder();
		if (relationshipPath_ != null)
		{
			// don't include leading class extent/var node

			if (relationshipPath_.length > 1)
			{
				// Element 0 is the anchor. For example, "x->a->b" gives "a->b", and an anchor-only
				// path gives "".
				for (int i = 1; i < relationshipPath_.length; i++)
				{
					if (i > 1)
						sb.append(RELATIONSHIP_TRAVERSAL_TOKEN);
					sb.append(relationshipPath_[i].getExpression());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * @return the entire path expression
	 */
	@Override
	public String getExpression()
	{
		return getExpression(true);
	}

	/**
	 * @return the entire path expression with/without attibute
	 */
	public String getExpression(boolean withAttributeAccess)
	{
		// For example, package {"p"}, references x and a, and attribute name give "p::x->a.name".
		StringBuilder sb = new StringBuilder(getPackagePathExpression());
		if (sb.length() > 0)
		{
			sb.append(PACKAGE_TRAVERSAL_TOKEN);
		}
		sb.append(getRelationshipPathExpression());
		if ( withAttributeAccess && hasAttributeAccessed())
		{
			sb.append(ATTRIBUTE_ACCESS_TOKEN).append(attributeAccessed_);
		}
		return sb.toString();
	}

	/**
	 * @return the full expression starting with the label of the corresponding iterator
	 */
	public String getExpandedExpression()
	{
		// Without a master path, expansion ends at the owning iterator's label, or at "" for any
		// other owner.
		if (masterPath_ == null)
		{
			IQueryNode parent = getParent();
			if (parent instanceof IteratorNode)
				return ((IteratorNode) parent).getLabel();

			else
				return "";
		}

		// Example: iterator x over a class extent expands to "x", iterator y in x->a expands to
		// "x->a", and the path y->b expands to "x->a->b".
		String expr = masterPath_.getExpandedExpression();
		String relationshipWithoutLeadingVar = getRelationshipPathExpressionWithoutLeadingVar();
		if (expr.length() > 0)
			if (relationshipWithoutLeadingVar.length() > 0)
				return expr + RELATIONSHIP_TRAVERSAL_TOKEN + relationshipWithoutLeadingVar;
			else
				return expr;
		else
			return relationshipWithoutLeadingVar;
	}

	/**
	 * @return boolean
	 */
	public boolean hasAttributeAccessed()
	{
		return attributeAccessed_ != null;
	}

	/**
	 * @return boolean
	 */
	public boolean hasPackageQualifier()
	{
		return !getPackagePathExpression().equals("");
	}

	/**
	 * @return attributeAccessed_
	 */
	public String getAttributeAccessed()
	{
		return attributeAccessed_;
	}

	/**
	 * @param attributeAccessed
	 */
	public void setAttributeAccessed(String attributeAccessed)
	{
		attributeAccessed_ = attributeAccessed;
	}

	/**
	 * @return packagePath_
	 */
	public String[] getPackagePath()
	{
		return packagePath_;
	}

	/**
	 * @param packagePath
	 */
	public void setPackagePath(String[] packagePath)
	{
		packagePath_ = packagePath;
	}

	/**
	 * @return relationshipPath_
	 */
	public ReferenceNode[] getRelationshipPath()
	{
		return relationshipPath_;
	}

	/*
	 * Accessor for relationship without the leading variable/class name
	 */
	public ReferenceNode getRelationship(int i)
	{
		// i counts only the references after the anchor, so getRelationship(0) returns element 1.
		return relationshipPath_[i + 1];
	}

	/**
	 * @param relationshipPath
	 *            path
	 */
	public void setRelationshipPath(String[] relationshipPath)
	{
		ReferenceNode[] list = new ReferenceNode[relationshipPath.length];
		for (int i = 0; i < relationshipPath.length; i++)
		{
			list[i] = new ReferenceNode(relationshipPath[i]);
		}
		setRelationshipPath(list);
	}

	/**
	 * @param relationshipPath
	 *            path
	 */
	public void setRelationshipPath(ReferenceNode[] relationshipPath)
	{
		// Each node is re-parented to this path and linked to its predecessor. The anchor has no
		// predecessor.
		ReferenceNode rn = null;
		for (int i = 0; i < relationshipPath.length; i++)
		{
			rn = relationshipPath[i];
			rn.setParent(this);
			if (i > 0)
				rn.setPrevious(relationshipPath[i - 1]);
		}
		relationshipPath_ = relationshipPath;
	}

	@Override
	public void typeCheck() throws QueryException
	{
		// The order of checking here is significant

		// Verify the package path and ensure that
		// the package is valid within the package registry.
		checkPackages();
		checkRelationships();
		// Attribute must be the last thing checked,
		// so that the pathnode type_ is defined before
		// operating on it.
		checkAttribute();

		// This multiplicity check must follow checkAttribute, because isMany reads attribute_,
		// which checkAttribute sets.
		if (isMany())
		{
			if ( hasAttributeAccessed() )
			{
				// many-valued attributes are only allowed in contains / not contains comparisons
				String errorMessage =	"Multiplicity many attribute \"" + getExpression() + "\" can be used only in \"contains\" comparisons.";
				if (getParent() instanceof ValueCriteria)
				{
					ValueCriteria valCriteria = (ValueCriteria) getParent();
					if ( (valCriteria.getClause() != ValueCriteria.CONTAINS) && (valCriteria.getClause() != ValueCriteria.NOT_CONTAINS) )
					{
						throw new QueryException(errorMessage);
					}
				}
				else
					throw new QueryException(errorMessage);
				
			}
			else
			{
				// Many-valued references may only define an iterator or be the argument
				// of a function accepting them.
				IQueryNode parent = getParent();
				if (	!( (parent instanceof IteratorNode) || 
						( (parent instanceof  FunctionNode)  && ((FunctionNode)parent).isAcceptManyReferenceArgument() )
					)
				)
				{
					throw new QueryException("Multiplicity-many reference can be used only to define an iterator variable in the \"from\" part of a query or as an argument to specific functions.");
				}
			}
		}
	}

	/*
	 * Verify the package path and ensure that the package is valid within the package registry.
	 */
	private void checkPackages() throws QueryException
	{
		// Package qualifiers are only allowed on iterator and restrict-to paths
		if ((packagePath_ != null) && ((!(parent_ instanceof IteratorNode)) && (!(parent_ instanceof RestrictToNode))))
		{
			throw new QueryException("Path \"" + getExpression() + "\" is invalid.  "
					+ "Package qualified paths may occur only in Iterators.");
		}
		else if (packagePath_ != null && !getDefaultPackage().getName().equals(packagePath_[0]))
		{
			IPackageResolver registry = getQueryGraph().getPackageResolver();
			if (registry == null)
			{
				throw new QueryException("Package registry " + packagePath_[0] + " is null when compiling query");
			}
			EPackage pkg = registry.getPackageByName(packagePath_[0]);
			if (pkg == null)
			{
				throw new QueryException("Package " + packagePath_[0] + " not found in package registry");
			}
			package_ = pkg;
		}
		else
		{
			package_ = getDefaultPackage();
		}
	}

	/**
	 * @return String representing the first token in the relationship path.
	 */
	public String getHead()
	{
		// Returns null while no relationship path is set.
		String result = null;
		if (relationshipPath_ != null)
			result = relationshipPath_[0].getRefName();
		return result;
	}

	/*
	 * Verify the relationship path and type check each of its nodes.
	 */
	private void checkRelationships() throws QueryException
	{
		// The argument of isEmpty needs at least one reference after the anchor.
		if ((getParent() instanceof FunctionNode) && ((FunctionNode) getParent()).isIsEmptyFunction()
				&& relationshipPath_.length == 1)
			throw new QueryException("Path: \"" + getExpression() + "\" is invalid.  "
					+ "Argument to isEmpty must be a reference.");

		relationshipPath_[0].typeCheck();
		// A path starting from a class extent, star or alias may not traverse references.
		if ((relationshipPath_[0].isClassExtent() || isStar() || (relationshipPath_[0].getAliasedNode_() != null))
				&& relationshipPath_.length > 1)
			throw new QueryException("Path: \"" + getExpression() + "\" is invalid.  "
					+ "References not allowed in this context.");

		for (int i = 1; i < relationshipPath_.length; i++)
		{
			relationshipPath_[i].typeCheck();
		}
	}

	public boolean isStar()
	{
		return relationshipPath_[0].isStar();
	}

	// Checks if attribute is valid for the EClass (throws exception if
	// not). This method depends on
	// the relationshipPath check having already verified
	// the validity of references in the path.
	// It sets up the attribute_ member, if applicable.
	private void checkAttribute() throws QueryException
	{
		if (hasAttributeAccessed())
		{
			IQueryNode parent = getParent();
			boolean attribAllowed = true;
			if (parent instanceof IteratorNode)
			{
				attribAllowed = false;
			}
			else if (parent instanceof FunctionNode)
			{
				FunctionNode funcNode = (FunctionNode) parent;
				if (funcNode.isFieldOfObject() || funcNode.isAcceptManyReferenceArgument())
					attribAllowed = false;
			}
			else
			{
				if ((getAliasedNode() != null) || isStar())
				{
					// attributes are not allowed on aliased or star paths
					attribAllowed = false;
				}
			}

			if (!attribAllowed)
				throw new QueryException("Path: \"" + getExpression()
						+ "\" is invalid. Attribute is not allowed in this context.");

			// getLength() indexes the last element. An attribute may not follow a many-valued
			// reference.
			final ReferenceNode lastRef = relationshipPath_[getLength()];
			if (lastRef.isMany())
			{
				throw new QueryException("Multiplicity-many reference \"" + lastRef.getExpression()
						+ "\" cannot occur within a path (only at the end).");
			}

			// check that the end of the path is a class and that it contains this attribute
			EStructuralFeature feature = ((EClass) getRelationshipType(relationshipPath_.length - 1))
					.getEStructuralFeature(attributeAccessed_);
			if (feature == null)
				throw new QueryException("Attribute " + attributeAccessed_ + " is not defined in class "
						+ getRelationshipType(relationshipPath_.length - 1).getName() + ".");

			if (!(feature instanceof EAttribute))
			{
				throw new QueryException("Attempt to traverse a reference using '.' instead of '->' in path "
						+ getExpression());
			}
			attribute_ = (EAttribute) feature;
			type_ = attribute_.getEType();
		}
		else
		{
			// Set type_ to the type of the last node on the path
			type_ = getRelationshipType(relationshipPath_.length - 1);
		}
	}

	/**
	 * @param i
	 * @return EClassifier
	 */
	public EClassifier getRelationshipType(int i)
	{
		return relationshipPath_[i].getType();
	}

	/**
	 * @return number of references on the path
	 */
	public int getLength()
	{
		// The anchor is excluded, so "x->a->b" has length 2 and an anchor-only path has length 0.
		return relationshipPath_.length - 1;
	}

	@Override
	public boolean isPath()
	{
		return true;
	}

	/**
	 * @return the path
	 */
	@Override
	public PathNode getPath()
	{
		return this;
	}

	public PathNode getMasterPath()
	{
		return masterPath_;
	}

	/**
	 * @return true if this path is derived from an anchor
	 */
	public boolean isDerived()
	{
		// A path counts as derived only when its master exists and does not start at a class
		// extent.
		if (masterPath_ == null)
		{
			return false;
		}
		else if (masterPath_.isToClassExtent())
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * @return true if path uses many-valued relationship
	 */
	public boolean isMany()
	{
		/*
		 * If this path has an attribute accessed, the attribute_ member will have the information needed to
		 * determine multiplicity.
		 */
		if (hasAttributeAccessed())
			return attribute_.isMany();
		else
			return relationshipPath_[getLength()].isMany();
	}

	/**
	 * @param i
	 * @return true if path uses many-valued relationship at index i
	 */
	public boolean isMany(int i)
	{
		boolean result = false;
		result = relationshipPath_[i].isMany();
		return result;
	}

	/**
	 * @return true if the path's type is EObject
	 */
	public boolean isToEObject()
	{
		// True when the type's metaclass is EClass, i.e. the path leads to objects rather than
		// data values.
		return getType().eClass().getName().equals("EClass");
	}

	/**
	 * @return true if the path's type is EEnum
	 */
	public boolean isToEEnum()
	{
		return getType().eClass().getName().equals("EEnum");
	}

	/**
	 * @return true if the first element of the path is an extent.
	 */
	public boolean isToClassExtent()
	{
		return relationshipPath_[0].isClassExtent();
	}

	/**
	 * @return EAttribute
	 */
	public EAttribute getAttribute()
	{
		return attribute_;
	}

	/**
	 * @return yes if path is master for other paths
	 */
	public boolean isMaster()
	{
		return (derivedPath_ != null && derivedPath_.size() > 0);
	}

	/**
	 * @param node
	 */
	public void addDerived(PathNode node)
	{
		if (derivedPath_ == null)
		{
			derivedPath_ = new ArrayList();
		}
		derivedPath_.add(node);
	}

	/**
	 * @return yes if any path derived from this path has references of its own
	 */
	public boolean hasDerivedPathWithRef()
	{
		if (derivedPath_ == null)
		{
			return false;
		}
		else
		{
			Iterator it = derivedPath_.iterator();
			while (it.hasNext())
			{
				PathNode path = (PathNode) it.next();
				// Anchor-only derived paths, with length 0, do not count.
				if (path.getLength() > 0)
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * @return last ref
	 */
	public ReferenceNode getLastRef()
	{
		ReferenceNode result = null;
		if (!hasAttributeAccessed())
		{
			if (getLength() > 0)
			{
				// This is the last relationship element. A path with an attribute always yields
				// null, and an anchor-only path defers to its master only when it is derived.
				result = getRelationship(getLength() - 1);
			}
			else
			{
				if (isDerived())
				{
					result = getMasterPath().getLastRef();
				}
			}
		}
		return result;
	}


	/**
	 * @return whether this path is from local iterator or not
	 */
	public boolean isFromLocalClass()
	{
		return isFromLocalClass_;
	}

	/**
	 * @param isFromLocalClass whether this path is from local iterator or not
	 */
	public void setFromLocalClass(boolean isFromLocalClass)
	{
		isFromLocalClass_ = isFromLocalClass;
	}

	public ProjectionNode getAliasedNode()
	{
		return relationshipPath_[0].getAliasedNode_();
	}

	@Override
	public boolean hasAggregation()
	{
		return false;
	}

	public void setMasterPath()
	{
		// The master lookup must succeed, or addDerived throws NullPointerException. Registering
		// this path lets the master answer isMaster and hasDerivedPathWithRef.
		masterPath_ = getQueryGraph().getMasterForPath(this);
		masterPath_.addDerived(this);
	}

	/**
     * Gets the effective reference node of the tail node of the path.
     * If the tail node has a reference, simply return it.
     * Otherwise, if the path has no references, use the tail node of
     * the master path when that one has a reference.
     * @return reference node represents the tail node of the path.
     * @throws QueryException 
     */
	public ReferenceNode getEffectiveTailReferenceNode() throws QueryException
	{
		// An anchor-only path whose node has no EReference takes the master's last node when that
		// node has one. For example, for iterator y in x->a, the path "y" returns the node for
		// "a".
		ReferenceNode refNode = relationshipPath_[getLength()];
		
		//If the tail has no reference and the path has no references, check the path master.
		if(refNode.getEReference() == null && getLength() == 0)
		{
			PathNode master = getMasterPath();
			if(master != null)
			{
				ReferenceNode[] masterPath = master.getRelationshipPath();
				ReferenceNode masterNode = masterPath[masterPath.length -1];
				if(masterNode.getEReference() != null)
					refNode = masterNode;
			}
		}
		return refNode;
	}

}
