/*
 * Holds a restrictTo or restrictExactlyTo clause of a from-list iterator: a label, a class path
 * and the exact flag. typeCheck requires the path's class to be the iterator's class or one of its
 * subclasses. setParent must be called with the owning iterator first, because typeCheck reads the
 * iterator's path through it.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.impl.EClassImpl;

public class RestrictToNode extends AbstractNode
{
 /**
  * Typed as IteratorNode so getParent can return the iterator and its path without a cast.
  */
 private IteratorNode parent_ = null;
 private String label_ = null;
 private PathNode path_ = null;
 protected boolean restrictExactlyTo_ = false;

 public RestrictToNode(String label, PathNode path)
 {
   label_ = label;
   path_ = path;
 }
 
 public RestrictToNode(String label, PathNode path, boolean restrictExactlyTo)
 {
   this(label, path);   
   restrictExactlyTo_ = restrictExactlyTo;
 }
 
 public boolean isRestrictExactlyTo()
 {
   return restrictExactlyTo_;
 }
   
 @Override
public String getExpression()
 {
   return path_.getExpression();
 }

 @Override
public void typeCheck() throws QueryException
 {
   // The restricting path is checked first so its type is available. The iterator's path must
   // already be resolved, and both types are cast to EClassImpl. isSuperTypeOf also accepts the
   // same class, so restricting to the iterator's own class passes.
   path_.typeCheck();
   EClassImpl fEclassifier = (EClassImpl)getParent().getPath().getType();
   String parent = fEclassifier.getName();
   EClassImpl rEclassifier = (EClassImpl) path_.getType();
   if(!fEclassifier.isSuperTypeOf(rEclassifier))
   {
          throw new QueryException(path_.getExpression() +" should be a subclass of "+parent);      
   }
 }

 public PathNode getPath()
 {
   return path_;
 }

 public String getLabel()
 {
        return label_;
 }

 public void setParent(IteratorNode pNode)
 {
        parent_ = pNode;
 }

 @Override
 public IteratorNode getParent()
 {
    return parent_;
 }
}
