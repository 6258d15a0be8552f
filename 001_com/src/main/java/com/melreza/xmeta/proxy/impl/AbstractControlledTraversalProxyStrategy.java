package com.melreza.xmeta.proxy.impl;

import com.melreza.xmeta.emf.util.AbstractControlledReferenceTraversalStrategy;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * An abstract base class that can be used to implement a proxy strategy
 * that determines whether to proxy an object based on the way that that object
 * was reached. The details of how an instance determines whether or not to proxy
 * are left up to concrete subclasses, which can use {@link #isControlled(ProxyStrategyContext)}
 * to find out whether the object was reached by traversing a reference that is
 * considered to be "controlled".
 * <p>
 * For the purposes of this class a reference or means of being reached is relevant 
 * iff  it is the last entry in the {@link ProxyStrategyContext proxyStrategyContext's} 
 * reference list (see proxyStrategyContext's {@link ProxyStrategyContext#peekReference peekReference()}, 
 * {@link ProxyStrategyContext#peekObject peekObject()}, and {@link ProxyStrategyContext#pop pop()} methods).
 *
 */

public abstract class AbstractControlledTraversalProxyStrategy
	extends AbstractControlledReferenceTraversalStrategy
	implements IProxyStrategy
{
	/**
	 * Instance field, initialized once the superclass constructor returns and before either
	 * constructor body runs, so the catch blocks below can log through it.
	 */
	private Logger logger_ = 
		Logger.getLogger(AbstractControlledTraversalProxyStrategy.class.getName());
	
	/**
	 * Constructor, creates AbstractControlledTraversalProxyStrategy instance
	 * with specified controlled reference names.
	 * 
	 * @param controlledReferenceNames names of controlled references.
	 */
	public AbstractControlledTraversalProxyStrategy(String[] controlledReferenceNames)
	{
		super(controlledReferenceNames);
	}
	
	/**
	 * Constructor, creates AbstractControlledTraversalProxyStrategy instance
	 * with controlled reference names from configuration.
	 * 
	 * @param config configuration.
	 * @param referenceNamesKey key of controlled references in the configuration.
	 */
	public AbstractControlledTraversalProxyStrategy(IConfiguration config, String referenceNamesKey)
	{
		// Starts as an empty array so that any configuration failure leaves no reference names
		// controlled instead of a null array. It also serves as the typed argument to toArray.
		String[] controlledReferenceNames = new String[0];

		try
		{
			Collection c =
				config.getEntryAsStringCollection(referenceNamesKey);
			// toArray with a zero-length String[] returns a new String[] sized to the collection.
			// An element that is not a String would throw ArrayStoreException, which is not caught
			// here.
			controlledReferenceNames =
				(String[])c.toArray(controlledReferenceNames);
		}
		catch(ConfigurationException e)
		{
			// Each configuration failure is logged and construction continues. The instance then
			// controls no references.
			logger_.log(
				Level.SEVERE,
				"ConfigurationException trying to read "+referenceNamesKey+". " +
				"No reference names will be controlled.",
				e);
		}
		catch(EntryNotFoundException e)
		{
			logger_.log(
				Level.SEVERE,
				"EntryNotFoundException trying to read "+referenceNamesKey+". " +
				"No reference names will be controlled.",
				e);
		}
		catch(EntryValueFormatException e)
		{
			logger_.log(
				Level.SEVERE,
				"EntryValueFormatException trying to read "+referenceNamesKey+". " +
				"No reference names will be controlled.",
				e);
		}
		
		// Reached on every path, including after a caught exception, so the controlled names are
		// always set, possibly to an empty array.
		setControlledReferenceNames(controlledReferenceNames);
	}
	
	/**
	 * Answers the question of whether we came to a particular object because we
	 * traversed a reference that is controlled. Returns false if the object was
	 * not reached by traversing a reference.
	 * 
	 * @param proxyContext The context to be tested
	 * @return true if the reference is controlled for the context.
	 */
	protected boolean isControlled(ProxyStrategyContext proxyContext)
	{
	    // Only the most recent reference counts; earlier hops in the path are ignored. A null
	    // reference means the object was not reached through a reference, which is treated as not
	    // controlled.
	    ProxyStrategyContextReference ref = proxyContext.peekReference();
		if(ref == null)
		{
			return false;
		}
		EReference eRef = ref.getReference();
		if(isControlled(eRef))
		{
			return true;
		}
		return false;
	}
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // Subclasses inherit false, so the search stops at objects that are already inflated.
        return false;
    }
	
}
