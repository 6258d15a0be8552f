/*
 * Resolves one named step of a path expression, such as a class, an identifier, "*" or a
 * reference, to an EMF type. A step may be marked inverse and qualified by a class and package.
 * typeCheck handles the first step, which has no previous node, by trying several lookups in turn.
 * Each later step follows an EReference of the previous step's type. That is why the previous step
 * must be linked through setPrevious and type-checked first. The parent must be a PathNode. isMany
 * lets the next step reject a multi-valued reference that is not the last step.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public class ReferenceNode extends TypedNode
{
  protected String  name;
  protected boolean inverse = false;
  protected String  classQualifier = null;
  protected String  pkgQualifier = null;
  /**
   * Null marks the first step of a path; otherwise its resolved type is the class this step's
   * reference is looked up on.
   */
  protected ReferenceNode previousRefNode = null;
  protected EReference eReference = null;
  /**
   * Set only when an order-by name matches a select-list column alias.
   */
  protected ProjectionNode aliasedNode_ = null;
  protected boolean isStar_ = false;
  protected boolean isClassExtent_ = false;
    
  public ReferenceNode(String name)
  {
    this.name = name;
  }
  
  /**
   * Copies only the name, inverse flag and qualifiers; the copy has no previous link, resolved
   * reference, type or flags.
   */
  public ReferenceNode(ReferenceNode r)
  {
    this(r.getRefName());
    inverse = r.inverse;
    classQualifier = r.classQualifier;
    pkgQualifier = r.pkgQualifier;
  }
  
  public String getRefName()
  {
    return this.name;
  }

  @Override
public String getExpression()
  {
      // An inverse step prints as "inverse( owner , pkg::Schema )"; the "pkg::" part appears only
      // when a package qualifier is set.
      if(inverse)
      {
        StringBuilder sb = new StringBuilder("inverse( ");
        sb.append(name);
        sb.append(" , ");
        if(pkgQualifier != null)
        {
            sb.append(pkgQualifier).append("::");
        }
        sb.append(classQualifier);
        sb.append(" )");

        return sb.toString();
      }
      return name;
  }

  public void setClassQualifier(String classQualifier)
  {
    this.classQualifier = classQualifier;
  }

  public void setPkgQualifier(String pkgQualifier)
  {
    this.pkgQualifier = pkgQualifier;
  }

  public void setInverse(boolean inverse)
  {
    this.inverse = inverse;
  }

  public void setPrevious(ReferenceNode previous)
  {
    previousRefNode = previous;
  }


  @Override
public void typeCheck() throws QueryException
  {
    PathNode parent = (PathNode)getParent();

    // For the first step the lookups run in a fixed order: package-qualified class under an
    // iterator, "*", order-by alias, identifier known to the query graph, and then class in the
    // package or its dependencies. Each later lookup runs only while type_ is still null, so the
    // earliest match wins.
    if(previousRefNode == null)
    {
      // We check to see if the parent is an iterator node.  If it is,
      // then this implies the case where we iterate over something
      // like vmdbschema::Application or Catalog::myapps or Application
      // directly instead of as a projection path.
      if(parent.hasPackageQualifier() &&
         parent.getParent() instanceof IteratorNode)
      {
        EClassifier classifier = parent.getPackage().getEClassifier(name);
        if(classifier == null)
        {
          throw new QueryException(
                "Invalid path: class: \""
                 + name
                 + "\" not found in package \""
                 + parent.getPackage().getName() + "\"");

        }
        type_ = classifier;
        isClassExtent_ = true;
      }

      // "*" takes the class of the first iterator's path and marks the parent path as a master
      // path.
      if(type_ == null && name.equals("*"))
      {
          isStar_ = true;
          type_ = getQueryGraph().getSourceClass();
          if(type_ != null)
          {
            parent.setMasterPath();
          }
      }

      // Here we check if we have a statement like
      // Select A as ProjectedApps from BusinessService A Order by ProjectedApps
      // If the name matches a column alias, it refers to the projected
      // value.
      if(type_ == null && parent.getParent() instanceof OrderByNode)
      {
          ProjectionNode pn =
          getQueryGraph().getColumnAliasMap().get(name);
          if(pn != null)
          {
            type_ = pn.getType();
            aliasedNode_ = pn;
          }
      }

      if(type_ == null)
      {
        // The query graph checks its last iterator and then enclosing queries, so correlated
        // subqueries can name outer identifiers.
        type_ = getQueryGraph().getTypeOf(name);
        if(type_ != null)
        {
           parent.setMasterPath();
        }
      }

      // Otherwise resolve the name as a class in the package or the
      // packages it depends on.
      if(type_ == null && parent.getParent() instanceof IteratorNode)
      {
         type_ = getEClass(name, parent.getPackage());
         if(type_ != null)
         {
            isClassExtent_ = true;
         }
      }

      if(type_ == null)
      {
      		throw new QueryException("Identifier \"" + name + "\" is undefined.");
      }

    }
    else
    {
    	// In a path a.cols.name where cols is multi-valued, this step ("name") raises the error,
    	// so a many-valued reference may only end a path.
    	if(previousRefNode.isMany())
  		  throw new QueryException("Multiplicity-many reference \"" + previousRefNode.getExpression() + "\" cannot occur within a path (only at the end).");

    	EClass currentType = (EClass)previousRefNode.getType();
      resolveAsReference(currentType);

      // Both must be set. An inverse step can set type_ to the qualifying class even when the name
      // is not a reference, and an inverse step without a class qualifier sets neither.
      if(type_ == null || eReference == null)
      {
          throw new QueryException("Path \""+parent.getExpression()+"\" is invalid.");
      }
    }
  }

  protected void resolveAsReference(EClass prev) throws QueryException
  {
    // Interpret the path as following a reference of the previous type,
    // or, for an inverse reference, as a reference of the qualifying class.
    if(!inverse)
    {
      // An attribute or unknown name leaves eReference null and type_ unset, which typeCheck
      // reports as an invalid path.
      Object feature = prev.getEStructuralFeature(name);
      eReference = feature instanceof EReference ? (EReference)feature : null;
      if(eReference != null)
      {
          type_ = eReference.getEType();
      }
    }
    else if(classQualifier != null)
    {
        // For an inverse step the type becomes the qualifying class, the source of the reference,
        // rather than the reference's target.
        EClassifier source = null;
        if(pkgQualifier != null)
        {
            // A package qualifier is resolved through the root query's package resolver; an
            // unknown package raises an error.
            IPackageResolver registry = getQueryGraph().getPackageResolver();
            EPackage pkg = registry.getPackageByName(pkgQualifier);
            if(pkg == null)
            {
                throw new QueryException("Package not registered " + pkgQualifier);
            }
            source = pkg.getEClassifier(classQualifier);
        }
        else
        {
          source = getEClass(classQualifier, getDefaultPackage());
        }

        if(source != null && source instanceof EClass)
        {
          Object feature = ((EClass)source).getEStructuralFeature(name);
          eReference = feature instanceof EReference ? (EReference)feature : null;
        }
        type_ = source;
    }
  }

  protected EClassifier getEClass(String className, EPackage pkg) throws QueryException
  {
     // Looks in the given package first. Failing that, it searches every package that package
     // depends on: two or more matches are ambiguous, and no match returns null. Resolver
     // registration and dependency failures are rethrown as QueryException naming the package.
     EClassifier result = pkg.getEClassifier(className);

     // If no class is found by this name in the given package, look in the
     // packages it depends on.

     try
     {
       if(result == null)
       {
          List<EClassifier> classesFound = new ArrayList<EClassifier>();
          Collection<EPackage> dependOnBy = getQueryGraph().getPackageResolver().getPackagesDependedOnBy(pkg);
          for(EPackage dependentPkg : dependOnBy)
          {
            EClassifier eclass = dependentPkg.getEClassifier(className);
            if(eclass != null)
            {
              classesFound.add(eclass);
            }
          }

          int numberOfClassesFound = classesFound.size();
          if(numberOfClassesFound > 1)
          {    
            throw new QueryException("Reference to class \"" + className +"\" is ambiguous."); //$NON-NLS-1$ //$NON-NLS-2$
          }
          if(numberOfClassesFound == 1)
          {
            result = classesFound.get(0);
          }
       }
     }
     catch(NotRegisteredException e)
     {
        throw new QueryException("Error, package not registered " + pkg.getName());
     }
     catch(PackageDependencyException e)
     {
        throw new QueryException("Error when retrieving package dependency information for package " + pkg.getName());
     }
     return result;
  }

  public ProjectionNode getAliasedNode_()
  {
    return aliasedNode_;
  }

  public boolean isStar()
  {
    return isStar_;
  }
  
  public boolean isClassExtent()
  {
     return isClassExtent_;
  }

  public boolean isMany()
  {
    // Steps without a reference, such as a class or identifier first step, count as single-valued.
    if(eReference != null)
    {
    	// An inverse step's multiplicity is that of the opposite reference; with no opposite it is
    	// treated as many.
    	if(inverse)
        {
          EReference opp = eReference.getEOpposite();
          if(opp != null)
          {
            return opp.isMany();
          }
          // Without an opposite reference, assume multiplicity many.
          return true;
        }
    	
    	return eReference.isMany();
    }

    return false;
  }

  public EReference getEReference() throws QueryException
  {
    return eReference;
  }
  

  public boolean isInverse()
  {
     return inverse;
  }
}
