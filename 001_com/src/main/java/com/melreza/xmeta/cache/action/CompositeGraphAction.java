package com.melreza.xmeta.cache.action;

import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.graph.IGraphAction;

import java.util.List;

/**
 * CompositeGraphAction is used to execute several actions as a single composite 
 * operation. 
 */
public class CompositeGraphAction
  implements IGraphAction
{
  /** The collection of actions that are part of the operation. */
  private List<IGraphAction> actions_;

  /**
   * Constructs a new instance.
   * 
   * @param actions the actions to execute.
   */
  public CompositeGraphAction( List<IGraphAction> actions )
  {
    // The list is kept as given, so changes made before execute are seen.
    actions_ = actions;
  }

  /* (non-Javadoc)
   * @see com.ibm.xmeta.emf.graph.IGraphAction#execute()
   */
  public void execute()
    throws GraphActionException
  {
    // Runs in list order. The first failure stops the remaining actions, and earlier ones are not
    // undone.
    for( IGraphAction action : actions_ )
    {
      action.execute();
    }
  }
}
